package dorsalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.dorsalor.SquireDorsalor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = Integer.MAX_VALUE - 1)
public class PrayerFlickTask extends Task
{
    private static int[] constants;
    private static String[] targetNames;
    static
    {
        PrayerFlickTask.initConstants();
        PrayerFlickTask.initTargetNames();
    }

    private final SquireDorsalor dorsalor;

    @Inject
    public PrayerFlickTask(final SquireDorsalor dorsalor)
    {
        this.dorsalor = dorsalor;
    }

    private static void initConstants() {
        constants = new int[4];
        PrayerFlickTask.constants[0] = (0x1F ^ 0x14) & ~(0x74 ^ 0x7F);
        PrayerFlickTask.constants[1] = "  ".length();
        PrayerFlickTask.constants[2] = " ".length();
        PrayerFlickTask.constants[3] = 115 + 148 - 188 + 91 ^ 136 + 79 - 197 + 121;
    }

    private static void initTargetNames() {
        targetNames = new String[PrayerFlickTask.constants[1]];
        PrayerFlickTask.targetNames[PrayerFlickTask.constants[0]] = decodeXorString("", "");
        PrayerFlickTask.targetNames[PrayerFlickTask.constants[2]] = decryptString("", "");
    }

    @Override
    public boolean run() {
        if (PrayerFlickTask.isZero(this.dorsalor.isInsideArea() ? 1 : 0)) {
            Prayers.disableAll();
            return PrayerFlickTask.constants[0] != 0;
        }
        else {
            final String[] targetNames = new String[PrayerFlickTask.constants[1]];
            targetNames[PrayerFlickTask.constants[0]] = PrayerFlickTask.targetNames[PrayerFlickTask.constants[0]];
            targetNames[PrayerFlickTask.constants[2]] = PrayerFlickTask.targetNames[PrayerFlickTask.constants[2]];
            if (PrayerFlickTask.isNull(NPCs.getNearest(targetNames))) {
                Prayers.disableAll();
                return PrayerFlickTask.constants[0] != 0;
            }
            if (PrayerFlickTask.isNotPositive(Prayers.getPoints())) {
                this.dorsalor.setBankOnStart((PrayerFlickTask.constants[2] != 0));
                return PrayerFlickTask.constants[0] != 0;
            }
            else {
                Prayers.flick(this.selectPrayers());
                return PrayerFlickTask.constants[0] != 0;
            }
        }
    }

    private List<Prayer> selectPrayers() {
        final List<Prayer> prayers = new ArrayList<Prayer>();
        prayers.addAll(Prayers.getOffensive());
        final int[] targetNames = new int[PrayerFlickTask.constants[1]];
        targetNames[PrayerFlickTask.constants[0]] = DorsalorData.primaryIndex;
        targetNames[PrayerFlickTask.constants[2]] = DorsalorData.secondaryIndex;
        final Projectile nearest = Projectiles.getNearest(targetNames);
        // melee protection unless one of the tracked projectiles is about to land
        if (!PrayerFlickTask.isNotNull(nearest) || !PrayerFlickTask.isLessOrEqual(nearest.getRemainingCycles(), PrayerFlickTask.constants[3])) {
            prayers.add(Prayer.PROTECT_FROM_MELEE);
        }
        else if (PrayerFlickTask.isEqual(nearest.getId(), DorsalorData.primaryIndex)) {
            prayers.add(Prayer.PROTECT_FROM_MISSILES);
        }
        else {
            prayers.add(Prayer.PROTECT_FROM_MAGIC);
        }
        return prayers;
    }

    private static boolean isEqual(final int obj, final int constant) {
        return obj == constant;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static String decodeXorString(final String encoded, final String key) {
        final String s = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int k = PrayerFlickTask.constants[0];
        for (final char c : s.toCharArray()) {
            sb.append((char)(c ^ keyChars[k++ % keyChars.length]));
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String decryptString(final String input, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(PrayerFlickTask.constants[1], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
