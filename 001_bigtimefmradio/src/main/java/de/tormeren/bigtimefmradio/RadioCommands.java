/*
 * Registers one client-side command tree under three root names and carries out each branch by
 * reading or changing the shared settings in Radio.config. Every reply goes through prefix. build
 * assembles the tree, and its loops over the enum constants create one subcommand per constant,
 * named by GermanNames.of, so a new constant gets its own command automatically. Setter branches
 * write the field and then call save, and some also call Radio.STATUS.markShown. The greeting and
 * schedule branches finish asynchronously and switch back to the client thread with
 * getClient().execute before replying.
 */
package de.tormeren.bigtimefmradio;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5244;

/**
 * Der Befehl <code>/bigtimefm</code> (bzw. <code>/btfm</code>, <code>/radio</code>).
 * Nutzt clientseitige Befehle.
 */
@Environment(EnvType.CLIENT)
public final class RadioCommands {
    /** Schrittweite für "lauter"/"leiser" ohne Angabe. */
    private static final int DEFAULT_STEP = 10;

    private RadioCommands() {
    }

    /**
     * Each call to build creates a separate tree, so the three aliases share no nodes, but any
     * change made in build applies to all of them alike.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(build("bigtimefm"));
        dispatcher.register(build("btfm"));
        dispatcher.register(build("radio"));
    }

    /**
     * The root literal on its own runs status, the same as the explicit "status" subcommand.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> build(String name) {
        LiteralArgumentBuilder<FabricClientCommandSource> root = Compat.literal(name)
                .executes(RadioCommands::status);

        root.then(Compat.literal("status").executes(RadioCommands::status));
        root.then(Compat.literal("hilfe").executes(RadioCommands::help));
        root.then(Compat.literal("an").executes(c -> setRadio(c, true)));
        root.then(Compat.literal("aus").executes(c -> setRadio(c, false)));
        // Radio.isOn() is read inside the lambda, so the toggle uses the state at the moment the
        // command runs, not when the tree was built.
        root.then(Compat.literal("umschalten")
                .executes(c -> setRadio(c, !Radio.isOn())));

        // Lautstärke
        root.then(Compat.literal("lautstaerke")
                .executes(RadioCommands::showVolume)
                .then(Compat.argument("prozent",
                                IntegerArgumentType.integer(0, 100))
                        .executes(c -> setVolume(c, IntegerArgumentType.getInteger(c, "prozent")))));
        // The sum is not limited here. With volume 95 and the default step of 10, setVolume
        // receives 105, and whatever Radio.setVolumePercent stores is what gets reported.
        root.then(Compat.literal("lauter")
                .executes(c -> setVolume(c, Radio.config.volume + DEFAULT_STEP))
                .then(Compat.argument("schritt",
                                IntegerArgumentType.integer(1, 100))
                        .executes(c -> setVolume(c, Radio.config.volume + IntegerArgumentType.getInteger(c, "schritt")))));
        // As with "lauter", the difference can leave the 0–100 range. For example, 5 − 10 passes
        // −5 on to setVolume.
        root.then(Compat.literal("leiser")
                .executes(c -> setVolume(c, Radio.config.volume - DEFAULT_STEP))
                .then(Compat.argument("schritt",
                                IntegerArgumentType.integer(1, 100))
                        .executes(c -> setVolume(c, Radio.config.volume - IntegerArgumentType.getInteger(c, "schritt")))));

        // HUD
        LiteralArgumentBuilder<FabricClientCommandSource> hud = Compat.literal("hud")
                .executes(RadioCommands::showHud);
        // The loop variable is a fresh effectively-final binding on each pass, so every lambda
        // captures and sets its own mode.
        for (RadioConfig.HudMode mode : RadioConfig.HudMode.values()) {
            hud.then(Compat.literal(GermanNames.of(mode))
                    .executes(c -> setHud(c, mode)));
        }
        LiteralArgumentBuilder<FabricClientCommandSource> position =
                Compat.literal("position");
        // The anchor is written straight to the config rather than through a Radio setter. The
        // reply's key uses lower(anchor), so TOP_LEFT gives
        // "bigtimefmradio.config.position.top_left".
        for (RadioConfig.Anchor anchor : RadioConfig.Anchor.values()) {
            position.then(Compat.literal(GermanNames.of(anchor))
                    .executes(c -> {
                        Radio.config.hudAnchor = anchor;
                        Radio.config.save();
                        Radio.STATUS.markShown();
                        c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.position",
                                class_2561.method_43471("bigtimefmradio.config.position." + lower(anchor)))));
                        return 1;
                    }));
        }
        hud.then(position);
        // "sekunden" has no executes of its own, so the command only runs with a number, which the
        // argument type keeps within 1–120.
        hud.then(Compat.literal("sekunden")
                .then(Compat.argument("sekunden",
                                IntegerArgumentType.integer(1, 120))
                        .executes(c -> {
                            Radio.config.hudReactiveSeconds = IntegerArgumentType.getInteger(c, "sekunden");
                            Radio.config.save();
                            Radio.STATUS.markShown();
                            c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.hud_seconds",
                                    Radio.config.hudReactiveSeconds)));
                            return 1;
                        })));
        root.then(hud);

        // Meldungen (Toasts)
        LiteralArgumentBuilder<FabricClientCommandSource> toasts = Compat.literal("meldungen")
                .executes(c -> {
                    c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.toasts", onOff(Radio.config.toasts))));
                    return 1;
                });
        toasts.then(Compat.literal("an").executes(c -> setToasts(c, true)));
        toasts.then(Compat.literal("aus").executes(c -> setToasts(c, false)));
        root.then(toasts);

        // Autostart
        LiteralArgumentBuilder<FabricClientCommandSource> autostart =
                Compat.literal("autostart").executes(c -> {
                    c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.autostart",
                            autostartName(Radio.config.autostart))));
                    return 1;
                });
        // Each Autostart constant becomes a literal that stores the mode, saves, and echoes the
        // new value. The bare "autostart" reports the stored value.
        for (RadioConfig.Autostart mode : RadioConfig.Autostart.values()) {
            autostart.then(Compat.literal(GermanNames.of(mode)).executes(c -> {
                Radio.config.autostart = mode;
                Radio.config.save();
                c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.autostart", autostartName(mode))));
                return 1;
            }));
        }
        root.then(autostart);

        // Grüße senden
        root.then(Compat.literal("gruss")
                .executes(c -> {
                    c.getSource().sendFeedback(prefix(class_2561.method_43471("bigtimefmradio.greet.usage")));
                    return 0;
                })
                .then(Compat.argument("text", StringArgumentType.greedyString())
                        .executes(RadioCommands::greet)));

        // Teilen über den Voicechat
        LiteralArgumentBuilder<FabricClientCommandSource> share =
                Compat.literal("teilen").executes(RadioCommands::showShare);
        // After saving the new mode, the branch reuses showShare, so the reply and its return
        // value match the bare "teilen" command.
        for (RadioConfig.ShareMode mode : RadioConfig.ShareMode.values()) {
            share.then(Compat.literal(GermanNames.of(mode)).executes(c -> {
                Radio.config.shareMode = mode;
                Radio.config.save();
                return showShare(c);
            }));
        }
        share.then(Compat.literal("lautstaerke")
                .then(Compat.argument("prozent",
                                IntegerArgumentType.integer(0, 100))
                        .executes(c -> {
                            Radio.config.shareVolume = IntegerArgumentType.getInteger(c, "prozent");
                            Radio.config.save();
                            c.getSource().sendFeedback(prefix(class_2561.method_43469(
                                    "bigtimefmradio.msg.share_volume", Radio.config.shareVolume)));
                            return 1;
                        })));
        root.then(share);

        // Sendeplan
        root.then(Compat.literal("sendeplan")
                .executes(RadioCommands::schedule));

        // Opening the settings is deferred through openSettingsSoon instead of being opened
        // directly from the command callback.
        root.then(Compat.literal("einstellungen").executes(c -> {
            BigTimeFmRadioClient.openSettingsSoon();
            return 1;
        }));

        return root;
    }

    /**
     * The player's own name is sent together with the greeting. The "sending" notice shows
     * GreetingService.clean(greeting), while send receives the unmodified text. The method returns
     * 1 straight away, before the send completes.
     */
    private static int greet(CommandContext<FabricClientCommandSource> c) {
        FabricClientCommandSource source = c.getSource();
        String name = source.getClient().method_1548().method_1676();
        String greeting = StringArgumentType.getString(c, "text");
        source.sendFeedback(prefix(class_2561.method_43469(
                "bigtimefmradio.greet.sending", GreetingService.clean(greeting))));
        GreetingService.send(name, greeting).thenAccept(result -> source.getClient().execute(() -> {
            // The result's key picks the message suffix, with waitValue as its argument. The reply
            // is styled one way on success and another on failure.
            class_2561 feedback = class_2561.method_43469("bigtimefmradio.greet." + result.key, result.waitValue);
            source.sendFeedback(prefix(feedback).method_27661()
                    .method_27692(result.success() ? class_124.field_1060 : class_124.field_1061));
        }));
        return 1;
    }

    /**
     * ScheduleService.load reports failure as null, which prints the error message. An empty list
     * prints the "empty" message. Otherwise a title line is followed by one line per show.
     */
    private static int schedule(CommandContext<FabricClientCommandSource> c) {
        FabricClientCommandSource source = c.getSource();
        ScheduleService.load().thenAccept(shows -> source.getClient().execute(() -> {
            if (shows == null) {
                source.sendFeedback(prefix(class_2561.method_43471("bigtimefmradio.schedule.error")
                        .method_27692(class_124.field_1061)));
                return;
            }
            if (shows.isEmpty()) {
                source.sendFeedback(prefix(class_2561.method_43471("bigtimefmradio.schedule.empty")));
                return;
            }
            source.sendFeedback(prefix(class_2561.method_43471("bigtimefmradio.schedule.title")));
            for (ScheduleService.Show show : shows) {
                boolean live = show.isRunning();
                // Running shows start with "▶ ", and the others get two spaces so the times stay
                // aligned. The " – title" part is added only when the title is non-empty.
                class_2561 line = class_2561.method_43470((live ? "▶ " : "  ") + show.start + "–" + show.end + "  ")
                        .method_27692(live ? class_124.field_1060 : class_124.field_1080)
                        .method_10852(class_2561.method_43470(show.dj).method_27692(class_124.field_1065))
                        .method_10852(class_2561.method_43470(show.title.isEmpty() ? "" : " – " + show.title)
                                .method_27692(class_124.field_1068));
                source.sendFeedback(line);
            }
        }));
        return 1;
    }

    /**
     * The first line always shows the mode and the share volume. A second status line follows only
     * when sharing is not OFF.
     */
    private static int showShare(CommandContext<FabricClientCommandSource> c) {
        FabricClientCommandSource source = c.getSource();
        source.sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.share",
                class_2561.method_43471("bigtimefmradio.share_mode." + lower(Radio.config.shareMode)),
                Radio.config.shareVolume)));
        if (Radio.config.shareMode != RadioConfig.ShareMode.OFF) {
            String state;
            // The checks run in a fixed order and the first failing one decides. If the voice chat
            // is installed but not connected, the state is "not_connected" even when the radio is
            // off. "active" or "waiting" is only possible once all three checks pass.
            if (!VoiceShare.isVoicechatInstalled()) {
                state = "not_installed";
            } else if (!VoiceShare.isConnected()) {
                state = "not_connected";
            } else if (!Radio.isOn()) {
                state = "radio_off";
            } else {
                state = VoiceShare.isSharingNow() ? "active" : "waiting";
            }
            class_2561 detail;
            switch (state) {
                // Active sharing in a group names the group, using a separate key for open groups.
                // Outside a group the "nearby" key is used.
                case "active" -> detail = VoiceShare.isInGroup()
                        ? class_2561.method_43469(VoiceShare.isOpenGroup()
                                ? "bigtimefmradio.share_state.active_group_open"
                                : "bigtimefmradio.share_state.active_group", VoiceShare.groupName())
                        : class_2561.method_43471("bigtimefmradio.share_state.active_nearby");
                case "waiting" -> detail = class_2561.method_43471(VoiceShare.isInGroup()
                        ? "bigtimefmradio.share_state.waiting_group"
                        : "bigtimefmradio.share_state.waiting_nearby");
                // The remaining states become keys directly, for example
                // "bigtimefmradio.share_state.radio_off".
                default -> detail = class_2561.method_43471("bigtimefmradio.share_state." + state);
            }
            // Only the "active" state gets the first style. Every other state gets the second.
            source.sendFeedback(prefix(detail.method_27661()
                    .method_27692(state.equals("active") ? class_124.field_1060 : class_124.field_1080)));
        }
        return 1;
    }

    /** Stellt eine Meldung mit gut sichtbarem [BigTimeFM]-Präfix voran. */
    static class_2561 prefix(class_2561 message) {
        // The tag and the message are appended as separate parts, so the tag's style applies only
        // to the tag and not to the message.
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("[BigTimeFM] ").method_27692(class_124.field_1065))
                .method_10852(message);
    }

    /**
     * Radio state, volume and HUD mode are always reported. Song and DJ lines are added only when
     * a status is available, and the DJ line only while live.
     */
    private static int status(CommandContext<FabricClientCommandSource> c) {
        FabricClientCommandSource source = c.getSource();
        StatusPoller.Status status = Radio.STATUS.status();
        source.sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.status",
                onOff(Radio.isOn()), Radio.config.volume, BigTimeFmRadioClient.hudModeName(Radio.config.hudMode))));
        if (status != null) {
            if (status.live()) {
                source.sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.hud.live", status.currentDj())));
            }
            source.sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.song", status.songTitle())));
        }
        return 1;
    }

    private static int help(CommandContext<FabricClientCommandSource> c) {
        // This sends the keys help.1 through help.11 in order, so adding a help line means raising
        // the bound of 11.
        for (int line = 1; line <= 11; line++) {
            c.getSource().sendFeedback(prefix(class_2561.method_43471("bigtimefmradio.help." + line)));
        }
        return 1;
    }

    private static int setRadio(CommandContext<FabricClientCommandSource> c, boolean on) {
        if (on) {
            Radio.start();
        } else {
            Radio.stop();
        }
        c.getSource().sendFeedback(prefix(class_2561.method_43471(on ? "bigtimefmradio.msg.radio_on" : "bigtimefmradio.msg.radio_off")));
        return 1;
    }

    private static int showVolume(CommandContext<FabricClientCommandSource> c) {
        c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.volume", Radio.config.volume)));
        // The command's result is the volume percentage itself rather than 1.
        return Radio.config.volume;
    }

    private static int setVolume(CommandContext<FabricClientCommandSource> c, int percent) {
        Radio.setVolumePercent(percent);
        // The reply and the result read Radio.config.volume after the call, so they show the
        // stored value, which may differ from the requested percent.
        c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.volume", Radio.config.volume)));
        return Radio.config.volume;
    }

    private static int setHud(CommandContext<FabricClientCommandSource> c, RadioConfig.HudMode mode) {
        Radio.setHudMode(mode);
        c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.hud_mode",
                BigTimeFmRadioClient.hudModeName(mode))));
        return 1;
    }

    private static int showHud(CommandContext<FabricClientCommandSource> c) {
        c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.hud_mode",
                BigTimeFmRadioClient.hudModeName(Radio.config.hudMode))));
        return 1;
    }

    private static int setToasts(CommandContext<FabricClientCommandSource> c, boolean on) {
        Radio.config.toasts = on;
        // Toasts are set directly on the config and saved at once, without going through Radio.
        Radio.config.save();
        c.getSource().sendFeedback(prefix(class_2561.method_43469("bigtimefmradio.msg.toasts", onOff(on))));
        return 1;
    }

    /**
     * The translation key is built from the lowercased constant name, for example WORLD →
     * "bigtimefmradio.config.autostart.world".
     */
    private static class_2561 autostartName(RadioConfig.Autostart mode) {
        return class_2561.method_43471("bigtimefmradio.config.autostart." + lower(mode));
    }

    private static class_2561 onOff(boolean value) {
        return value ? class_5244.field_24332 : class_5244.field_24333;
    }

    /**
     * Locale.ROOT keeps the lowercasing independent of the system locale, so the keys built from
     * it stay stable (for example, a Turkish locale would change how "I" is lowercased).
     */
    private static String lower(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }
}
