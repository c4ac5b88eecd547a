/*
 * Callback that lets callers adjust share parameters for a platform before sending.
 */
package com.share;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
