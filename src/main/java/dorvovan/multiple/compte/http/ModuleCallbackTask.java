/*
 * Main-thread delivery step: picks the callback's own module out of the server's modules object
 * and reports it, where success means only that postModules returned a non-null result.
 */
package dorvovan.multiple.compte.http;

import org.json.JSONObject;

final class ModuleCallbackTask implements Runnable {

	private final ModuleRequestTask parent;
	private final JSONObject result;

	ModuleCallbackTask(ModuleRequestTask parent, JSONObject result) {
		this.parent = parent;
		this.result = result;
    }

	@Override
	public final void run() {
		JSONObject data = null;
		if (result != null) {
			// The server reply is keyed by module name, so a reply missing this module gives null
			// data while still reporting success.
			data = result.optJSONObject(parent.callback.getModuleName());
		}
		parent.callback.onResult(result != null, data);
	}
}
