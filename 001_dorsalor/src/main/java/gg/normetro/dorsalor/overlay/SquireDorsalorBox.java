package gg.normetro.dorsalor.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.dorsalor.SquireDorsalor;
import gg.normetro.dorsalor.SquireDorsalorConfig;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.LineComponent.LineComponentBuilder;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

import dorsalor.tasks.DorsalorEvents;

public class SquireDorsalorBox extends OverlayPanel {

    private final SquireDorsalor plugin;

    private final TaskManager taskManager;

    private final SquireDorsalorConfig config;

    private DorsalorEvents listener;

    private static String[] STRINGS;

    // Small integer constants used as indices, sizes and layout values
    private static int[] CONSTANTS;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        (CONSTANTS = new int[9])[0] = 0x50 ^ 0x77 ^ (0x87 ^ 0xaa);
        CONSTANTS[1] = (0xF ^ 0x6) & ~(0x2F ^ 0x26);
        CONSTANTS[2] = 159 + 143 - 289 + 180;
        CONSTANTS[3] = 0x7f ^ 0x6b;
        CONSTANTS[4] = " ".length();
        CONSTANTS[5] = " ".length() + " ".length();
        CONSTANTS[6] = " ".length() + " ".length() + " ".length();
        CONSTANTS[7] = 0x42 ^ 0x46;
        CONSTANTS[8] = 176 + 173 - 197 + 29 ^ 9 + 56 - -50 + 61;
    }

    private static void initStrings() {
        STRINGS = new String[CONSTANTS[8]];
        STRINGS[CONSTANTS[1]] = decrypt("", "");
        STRINGS[CONSTANTS[4]] = decrypt("", "");
        STRINGS[CONSTANTS[5]] = decrypt("", "");
        STRINGS[CONSTANTS[6]] = xorDecode("", "");
        STRINGS[CONSTANTS[7]] = xorDecode("", "");
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int i = CONSTANTS[1];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        while (isLess(i, length)) {
            final char c = chars[i];
            sb.append((char)(c ^ keyChars[i++ % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    @Inject
    public SquireDorsalorBox(final SquireDorsalor plugin, final SquireDorsalorConfig config, final DorsalorEvents listener) {
        this.plugin = plugin;
        this.taskManager = plugin.getManager();
        this.config = config;
        this.listener = listener;
        this.setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    private static boolean isLess(final int n, final int limit) {
        return n < limit;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    private static boolean isTrue(final int n) {
        return n != 0;
    }

    public long perHourCount(final int n) {
        final Duration between = Duration.between(this.plugin.getStarted(), Instant.now());
        return isFalse(between.isZero() ? 1 : 0) ? ((int)((double) n * Duration.ofHours(CONSTANTS[4]).toMillis() / between.toMillis())) : 0L;
    }

    public double perHourRate(final int n) {
        final Duration between = Duration.between(this.plugin.getStarted(), Instant.now());
        return isFalse(between.isZero() ? 1 : 0) ? ((double) n * Duration.ofHours(CONSTANTS[4]).toMillis() / between.toMillis()) : 0.0;
    }

    @Override
    public Dimension render(final Graphics2D graphics2D) {
        if (isTrue(this.plugin.isPaintDisabled() ? 1 : 0)) {
            return null;
        }
        this.panelComponent.setBorder(new Rectangle(SquireDorsalorBox.CONSTANTS[0], SquireDorsalorBox.CONSTANTS[0], SquireDorsalorBox.CONSTANTS[0], SquireDorsalorBox.CONSTANTS[0]));
        final String s = SquireDorsalorBox.STRINGS[SquireDorsalorBox.CONSTANTS[1]];
        this.panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(s).build());
        final int n = SquireDorsalorBox.CONSTANTS[2];
        this.panelComponent.setPreferredSize(new Dimension(n + SquireDorsalorBox.CONSTANTS[3], SquireDorsalorBox.CONSTANTS[1]));
        final Duration between = Duration.between(this.plugin.getStarted(), Instant.now());
        this.panelComponent.getChildren().add(LineComponent.builder().left(SquireDorsalorBox.STRINGS[SquireDorsalorBox.CONSTANTS[4]]).right(Time.format(between)).build());
        final int killCount = this.plugin.getKillCount();
        final double hourRate = this.perHourRate(killCount);
        final List<LayoutableRenderableEntity> children = this.panelComponent.getChildren();
        final LineComponentBuilder left = LineComponent.builder().left(SquireDorsalorBox.STRINGS[SquireDorsalorBox.CONSTANTS[5]]);
        final String s2 = SquireDorsalorBox.STRINGS[SquireDorsalorBox.CONSTANTS[6]];
        final Object[] array = new Object[SquireDorsalorBox.CONSTANTS[5]];
        array[SquireDorsalorBox.CONSTANTS[1]] = killCount;
        array[SquireDorsalorBox.CONSTANTS[4]] = hourRate;
        children.add(left.right(String.format(s2, array)).build());
        this.panelComponent.getChildren().add(LineComponent.builder().left(SquireDorsalorBox.STRINGS[SquireDorsalorBox.CONSTANTS[7]]).right((this.taskManager.getCurrentTask())).build());
        this.panelComponent.getChildren().add(LineComponent.builder().right(this.plugin.isFightStarted()+ "").left(this.plugin.isBankEnabled() + "").build());
        return super.render(graphics2D);
    }

    // Decodes a Base64 ciphertext with a key hashed from the given key string
    private static String decrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(SquireDorsalorBox.CONSTANTS[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
