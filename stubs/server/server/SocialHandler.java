// Stand-in backend: the social area's server paths (data: data/social.json).
package server;

final class SocialHandler {

	static void register(Router r) {
	}
}
