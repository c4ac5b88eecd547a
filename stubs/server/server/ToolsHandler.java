// Stand-in backend: the tools area's server paths (data: data/tools.json).
package server;

final class ToolsHandler {

	static void register(Router r) {
	}
}
