/* Stand-in for the Simple Voice Chat API (not served by any registry here): only what the mod calls. */
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatClientApi;

/** Fired every 20 ms while connected; merged audio is 48 kHz mono, 960 samples a frame. */
public interface MergeClientSoundEvent {
	VoicechatClientApi getVoicechat();

	void mergeAudio(short[] audio);
}
