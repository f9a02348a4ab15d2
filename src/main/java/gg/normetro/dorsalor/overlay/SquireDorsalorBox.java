/*
 * Draws an info panel in the bottom-left corner with a title, run time, kills and kills per hour,
 * the task manager's current task, and the banking and post-kill flags. Its labels come from
 * static initializers that run in order at class load, filling CONSTANTS, STRINGS and labels
 * through the Base64, XOR, DES and Blowfish helpers. The hourly helpers scale a count by one hour
 * over the time since plugin.getStarted(). render rebuilds the panel from plugin state on each
 * frame.
 */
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
import java.util.Arrays;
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
import dorsalor.tasks.DorsalorEventListener;

/**
 * The plugin adds this panel to the overlay manager in onStart and removes it in onStop.
 */
public class SquireDorsalorBox extends OverlayPanel {

    private final SquireDorsalor plugin;

    private final TaskManager taskManager;

    private final SquireDorsalorConfig config;

    /**
     * Set only by the injected constructor; tracker is set only by the other constructor.
     */
    private DorsalorEvents listener;

    private static String[] STRINGS;

    // Small integer constants used as indices, sizes and layout values
    private static int[] CONSTANTS;

    static {
        // initConstants must run first, because initStrings sizes and indexes STRINGS with
        // CONSTANTS.
        initConstants();
        initStrings();
    }

    /**
     * Entries 4, 5 and 6 are 1, 2 and 3. Entry 4 supplies the one hour in perHourCount and
     * perHourRate, and entry 5 is the mode that decrypt passes to the cipher, where 2 is
     * Cipher.DECRYPT_MODE.
     */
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
        // The XOR runs over the decoded UTF-16 chars, not raw bytes, and the key position wraps by
        // modulo, so a 5-char key is reused at positions 5, 10 and so on.
        while (isLess(i, length)) {
            final char c = chars[i];
            sb.append((char)(c ^ keyChars[i++ % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    /**
     * Guice uses this constructor. The task manager is fetched from the plugin once here and kept.
     */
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

    /**
     * Returns 0 when no time has passed. Otherwise it returns the count times one hour in
     * milliseconds over the elapsed milliseconds, cut to an int: 12 kills after 30 minutes gives
     * 12 × 3,600,000 / 1,800,000 = 24.
     */
    public long perHourCount(final int n) {
        final Duration between = Duration.between(this.plugin.getStarted(), Instant.now());
        return isFalse(between.isZero() ? 1 : 0) ? ((int)((double) n * Duration.ofHours(CONSTANTS[4]).toMillis() / between.toMillis())) : 0L;
    }

    /**
     * Same sum without truncation: 10 kills after 40 minutes gives 10 × 3,600,000 / 2,400,000 =
     * 15.0.
     */
    public double perHourRate(final int n) {
        final Duration between = Duration.between(this.plugin.getStarted(), Instant.now());
        return isFalse(between.isZero() ? 1 : 0) ? ((double) n * Duration.ofHours(CONSTANTS[4]).toMillis() / between.toMillis()) : 0.0;
    }

    // Decodes a Base64 ciphertext with a key hashed from the given key string
    private static String decrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(SquireDorsalorBox.CONSTANTS[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure is printed and turned into null, so callers get null instead of an
            // exception.
            ex.printStackTrace();
            return null;
        }
    }

	/**
	 * Keys DES with the first 8 bytes of the key's MD5 digest, since a DES key is 8 bytes. The
	 * "DES" transformation takes the provider's default mode and padding, and any failure is
	 * printed and yields null.
	 */
	private static String decryptDes(String toDecrypt, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same scheme as xorDecode: Base64 to UTF-8 text, then each char XORed with the key char at
     * position k modulo the key length.
     */
    private static String decryptXor(String input, String key)
    {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder output = new StringBuilder();
        final char[] keyC = key.toCharArray();
        int k = 0;
        final char[] charArray;
        final int length = (charArray = input.toCharArray()).length;
        int i = 0;
        while (i < length)
        {
            final char c = charArray[i];
            output.append((char)(c ^ keyC[k % keyC.length]));
            " ".length();
            ++k;
            ++i;
            "  ".length();
            if (4 <= -" ".length())
            {
                return null;
            }
        }
        return String.valueOf(output);
    }
	/**
	 * Uses the whole 16-byte MD5 digest of the key as the Blowfish key; any failure is printed and
	 * yields null.
	 */
	private static String decryptBlowfish(String toDecrypt, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Set only by the second constructor.
     */
    private DorsalorEventListener tracker;

    public SquireDorsalorBox(SquireDorsalor plugin, SquireDorsalorConfig config, DorsalorEventListener tracker) {
        this.plugin = plugin;
        this.taskManager = plugin.getManager();
        this.config = config;
        this.tracker = tracker;
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }

    /**
     * Gives the same result as perHourCount: 0 with no elapsed time, else the count × 3,600,000 ms
     * over the elapsed milliseconds, cut to an int.
     */
    public long getHourlyCount(int count) {
        Duration elapsedTime = Duration.between(plugin.getStarted(), Instant.now());

        if (elapsedTime.isZero()) {
            return 0;
        }

        double elapsedTimeMillis = elapsedTime.toMillis();
        double hourToMs = Duration.ofHours(1).toMillis();
        return (int) (count * hourToMs / elapsedTimeMillis);
    }

    /**
     * render uses this unrounded rate for the kills line: 6 kills after 15 minutes gives 6 ×
     * 3,600,000 / 900,000 = 24.0.
     */
    public double getHourlyRate(int count) {
        Duration elapsedTime = Duration.between(plugin.getStarted(), Instant.now());

        if (elapsedTime.isZero()) {
            return 0;
        }

        double elapsedTimeMillis = elapsedTime.toMillis();
        double hourToMs = Duration.ofHours(1).toMillis();
        return count * hourToMs / elapsedTimeMillis;
    }

    // Decodes the overlay's label strings once at class load
    static {
		initLabels();
	}
	/**
	 * render reads indices 0 to 4: the title, the run-time label, the kill label, the format that
	 * receives kills and rate, and the task label.
	 */
	private static String[] labels;

	private static void initLabels()
	{
		labels = new String[5];
		labels[0] = decryptDes("216L2+67Ecv2TufwHEeqPA==", "SSQEC");
		labels[1] = decryptXor("HTIeGAYiIko=", "OGplo");
		labels[2] = decryptBlowfish("", "");
		labels[3] = decryptBlowfish("", "");
		labels[4] = decryptBlowfish("", "");
	}

    /**
     * Returns null, drawing nothing, while the plugin's paint is disabled. Otherwise it adds fresh
     * children on each frame, and RuneLite's OverlayPanel clears them after drawing, so they don't
     * pile up.
     */
    @Override
    public Dimension render(Graphics2D graphics) {
        if (plugin.isPaintDisabled()) {
            return null;
        }

        panelComponent.setBorder(new Rectangle(10, 10, 10, 10));
        final String title = labels[0];
        panelComponent.getChildren().add(
                (TitleComponent.builder().color(ColorScheme.BRAND_ORANGE).text(title)).build()
        );
        // A height of 0 leaves the height to the content; only the width is fixed.
        panelComponent.setPreferredSize(new Dimension(213, 0));
        final Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(labels[1])
                        .right(Time.format(duration))
                        .build()
        );
        final int kills = plugin.getKillCount();
        final double killsPerHour = getHourlyRate(kills);
        // labels[3] is used as a format pattern given the int kill count and then the double rate,
        // so its specifiers must accept them in that order.
        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(labels[2])
                        .right(String.format(labels[3], kills, killsPerHour))
                        .build()
        );
        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left(labels[4])
                        .right(taskManager.getCurrentTask())
                        .build()
        );
        // Prints the raw booleans, for example "Banking: true".
        panelComponent.getChildren().add(
                LineComponent.builder()
                        .left("Banking: " + plugin.isBankEnabled())
                        .right("Post kill: " + plugin.isFightStarted())
                        .build()
        );
        return super.render(graphics);
    }
}
