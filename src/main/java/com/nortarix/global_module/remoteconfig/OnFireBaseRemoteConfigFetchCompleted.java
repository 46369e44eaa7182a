package com.nortarix.global_module.remoteconfig;

/**
 * Told by RemoteConfigManger.fetchFireBaseRemoteConfig when the fetch has finished. On success the
 * fetched values are already in the manager, so the getters read them from here on.
 */
public interface OnFireBaseRemoteConfigFetchCompleted {
	/**
	 * Only a true result means the manager now holds freshly fetched values.
	 */
	void onFetchCompleted(boolean isSuccessful);
}
