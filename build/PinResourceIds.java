/*
 * Generates a values/public.xml in the overlay folder that pins each resource found under the res
 * folder to the id it has in the checked-in R.java. R.java is read first into ids, keyed
 * "type/name". Then every res subfolder is walked to fill defined with resource keys and layoutIds
 * with "@+id/" names. Finally one public entry is written for each defined key that has a known
 * id. Arguments are read by position: res dir, overlay dir, R.java, R output dir.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: writes values/public.xml into an aapt res overlay so that every resource defined in
 * the res folder keeps the id it has in the checked-in R class.
 * Usage: java PinResourceIds.java <res dir> <overlay dir> <checked-in R.java> <R output dir>
 */
public class PinResourceIds {
    /**
     * Maps keys such as "string/title" to the id as an eight-digit hex string; only get() is used
     * on it, so its order does not matter.
     */
    static final Map<String, String> ids = new LinkedHashMap<>();
    /**
     * Sorted set, so the public entries come out ordered by type and then by name.
     */
    static final TreeSet<String> defined = new TreeSet<>();
    static final TreeSet<String> layoutIds = new TreeSet<>();

    public static void main(String[] a) throws Exception {
        // Holds the name of the last nested class seen, so each field is filed under the class
        // that encloses it.
        String type = null;
        for (String line : Files.readAllLines(new File(a[2]).toPath(), StandardCharsets.UTF_8)) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            if (c.find()) type = c.group(1);
            // Only single int fields match, because "int[]" has a bracket after "int"; styleable
            // ints are skipped by the check below.
            Matcher m = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(line);
            if (m.find() && !"styleable".equals(type)) {
                String v = m.group(2);
                // Decimal and hex values are both normalised, e.g. "255" and "0xff" both become
                // "0x000000ff".
                long n = v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
                ids.put(type + "/" + m.group(1), String.format("0x%08x", n));
            }
        }
        // The type is the folder name up to the first dash, so "drawable-hdpi" gives "drawable"
        // and "values-zh" gives "values".
        for (File dir : new File(a[0]).listFiles()) {
            String t = dir.getName().split("-")[0];
            for (File f : dir.listFiles()) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                if (t.equals("values")) {
                    Matcher m = Pattern.compile("<(string-array|string|color|style|dimen|array|integer-array|attr|bool|integer|item)\\b([^>]*)>").matcher(text);
                    while (m.find()) {
                        Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(m.group(2));
                        if (!n.find()) continue;
                        // Both "string-array" and "integer-array" end in "array", so they are
                        // stored under the single type "array".
                        String kind = m.group(1).endsWith("array") ? "array" : m.group(1);
                        // An item tag takes its type attribute, e.g. <item type="id" name="x">
                        // gives "id/x"; an item without a type is skipped.
                        if (kind.equals("item")) {
                            Matcher it = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(2));
                            if (!it.find()) continue;
                            kind = it.group(1);
                        }
                        if (kind.equals("attr") && n.group(1).startsWith("android:")) continue;
                        defined.add(kind + "/" + n.group(1));
                    }
                } else {
                    // File resources drop everything from the first dot, so "bg.9.png" gives
                    // "drawable/bg"; ids declared with @+id are gathered as well.
                    defined.add(t + "/" + f.getName().replaceFirst("\\..*$", ""));
                    Matcher m = Pattern.compile("@\\+id/(\\w+)").matcher(text);
                    while (m.find()) layoutIds.add(m.group(1));
                }
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each layout id gets an item declaration so that aapt defines it, and it is added to
        // defined so it is pinned too.
        for (String id : layoutIds) {
            out.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
            defined.add("id/" + id);
        }
        for (String r : defined) {
            // R field names use underscores where resource names have dots (style "App.Theme" is
            // the field App_Theme), so the key is converted before lookup; keys absent from R.java
            // are left for aapt to number.
            String v = ids.get(r.replace('.', '_'));
            if (v == null) continue;
            String[] p = r.split("/");
            out.append("    <public type=\"").append(p[0]).append("\" name=\"").append(p[1])
                    .append("\" id=\"").append(v).append("\"/>\n");
        }
        out.append("</resources>\n");
        File values = new File(a[1], "values");
        values.mkdirs();
        // The R output dir is only created; nothing is written into it.
        new File(a[3]).mkdirs();
        Files.write(new File(values, "public.xml").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
