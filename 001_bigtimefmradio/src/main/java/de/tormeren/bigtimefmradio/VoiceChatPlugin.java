/*
 * Feeds radio audio into Simple Voice Chat: connection events set VoiceShare's connected flag, and
 * each merge event first records the current group, then, if the share buffer is active and the
 * share mode fits, pulls one frame scaled by the share volume and merges it.
 */
package de.tormeren.bigtimefmradio;

import de.maxhenkel.voicechat.api.Group;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientVoicechatConnectionEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MergeClientSoundEvent;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Voicechat-Addon-Plugin: erkennt Verbindung und Gruppe und steuert die
 * Radio-Weitergabe.
 *
 * <p>Gesendet wird jeweils ein Frame (960 Samples) aus dem {@link ShareBuffer}.
 */
@Environment(EnvType.CLIENT)
public class VoiceChatPlugin implements VoicechatPlugin {

	/** Ein Audio-Frame: 960 Samples. */
	private final short[] frame = new short[ShareBuffer.FRAME_SIZE];

	@Override
	public String getPluginId() {
		return "bigtimefmradio";
	}

	@Override
	public void registerEvents(EventRegistration registration) {
		registration.registerEvent(ClientVoicechatConnectionEvent.class,
				event -> VoiceShare.setConnected(event.isConnected()));
		registration.registerEvent(MergeClientSoundEvent.class, this::onMerge);
	}

	private void onMerge(MergeClientSoundEvent event) {
		Group group = event.getVoicechat().getGroup();
		boolean inGroup = group != null;
		// Group state is refreshed on every merge, before the early return, so VoiceShare.target()
		// stays current even when nothing is sent.
		VoiceShare.setGroup(inGroup, inGroup ? group.getName() : "", inGroup && group.getType() == Group.Type.OPEN);

		ShareBuffer buffer = ShareBuffer.INSTANCE;
		if (!buffer.isActive() || !VoiceShare.shouldShare(inGroup)) {
			return;
		}
		// A share volume of 50 gives gain 0.5 × 0.5 × 0.30 = 0.075.
		if (buffer.pull(frame, VoiceShare.gain(Radio.config.shareVolume))) {
			// A copy is merged because the frame array is overwritten by the next pull.
			event.mergeAudio(frame.clone());
			VoiceShare.markShared();
		}
	}
}
