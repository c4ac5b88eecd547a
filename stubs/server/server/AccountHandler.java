// Stand-in backend: the account area's server paths (data: data/account.json).
package server;

final class AccountHandler {

	static void register(Router r) {
	}
}
