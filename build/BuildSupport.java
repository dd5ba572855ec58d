/*
 * Build step that Maven runs (exec-maven-plugin, generate-sources) with the JDK's single-file launcher.
 * Maven can neither put AARs on a class path nor compile Android resources, so this step:
 *  1. copies src/main/java, less the files named in build/exclude.txt, into target/generated-sources/app;
 *  2. unzips the classes of every AAR into target/classes (test-only AARs into target/test-classes);
 *  3. compiles src/main/res with each AAR's res through Debian's aapt into target/resources.ap_;
 *  4. writes the R classes (the app's packages and each AAR's own) from aapt's R.txt;
 *  5. writes Robolectric's test_config.properties.
 * Arguments: basedir android-all.jar
 */
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state lives in static fields, and main calls the steps in a fixed order. Each step reads
 * what the earlier ones wrote under target, so the methods only work when they run from main,
 * after base and target are set.
 */
public class BuildSupport {
    /**
     * Used only by writeTestConfig, as Robolectric's custom package. The R classes are written for
     * APP_R_PACKAGES and for the packages the AARs declare.
     */
    static final String MANIFEST_PACKAGE = "obnotix.android.minipiano.cn";
    /** Packages whose R holds every symbol of the resource table (the code imports R from them). */
    static final String[] APP_R_PACKAGES = {"obnotix.android.shared.minipiano", "obnotix.android.shared.visualpiano"};
    /**
     * Given as -I to every aapt package call, and dumped in buildFrameworkOverlay to learn which
     * framework resources already exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path androidAll = Paths.get(args[1]);
        copySources();
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        // A path that is in both lists is dropped from the test list, so its classes go only into
        // target/classes and it is unpacked once.
        testAars.removeAll(mainAars);
        Path resRoot = target.resolve("aar-res");
        // Cleared first so that res of an AAR dropped since the last run does not reach aapt.
        deleteTree(resRoot);
        List<Aar> aars = new ArrayList<>();
        for (Path aar : mainAars) aars.add(unpack(aar, target.resolve("classes"), resRoot));
        // A null resRoot makes unpack skip the res entries, and the returned Aar is discarded. So
        // test AARs add classes only: no res, no R class, no macros.
        for (Path aar : testAars) unpack(aar, target.resolve("test-classes"), null);
        // runAapt inlines macros into the res copies that unpack wrote, so it must follow both
        // unpack loops. writeRClasses then reads the R.txt it produced.
        Path rTxt = runAapt(aars, androidAll);
        writeRClasses(rTxt, aars);
        writeTestConfig();
    }

    /**
     * The file holds paths joined by the platform path separator, for example a:b on Unix. A
     * missing file gives an empty, mutable list, which main's removeAll relies on. Blank entries
     * are skipped.
     */
    static List<Path> readList(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String p : Files.readString(file).trim().split(File.pathSeparator))
            if (!p.isBlank()) out.add(Paths.get(p.trim()));
        return out;
    }

    // 1. Sources less the exclude list.
    static void copySources() throws IOException {
        // Entries of the exclude list are paths relative to src/main/java with '/' separators, for
        // example a/b/C.java. Blank lines and lines starting with # are ignored.
        Path src = base.resolve("src/main/java"), out = target.resolve("generated-sources/app");
        Set<String> excluded = new HashSet<>();
        Path list = base.resolve("build/exclude.txt");
        if (Files.exists(list))
            for (String l : Files.readAllLines(list)) if (!l.isBlank() && !l.startsWith("#")) excluded.add(l.trim());
        // The old copy is deleted first. Files.copy without REPLACE_EXISTING would fail on a file
        // left from the last run, and files excluded since then would linger.
        deleteTree(out);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Separators are turned into '/' so that the relative path matches the exclude
                // entries on every platform.
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                if (excluded.contains(rel)) continue;
                Path dest = out.resolve(rel);
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest);
            }
        }
    }

    /**
     * name is the file name less ".aar". pkg is the package attribute of its manifest, null if
     * none. res is the copied res root, null when the AAR has no res entries. symbols holds the
     * trimmed lines of its own R.txt.
     */
    static class Aar { String name, pkg; Path res; List<String> symbols = new ArrayList<>(); }

    // 2. AAR classes, res, R.txt and package.
    static Aar unpack(Path aarFile, Path classesDir, Path resRoot) throws IOException {
        Aar aar = new Aar();
        // The name keys both aarFiles and the AAR's folder under resRoot.
        aar.name = aarFile.getFileName().toString().replaceAll("\\.aar$", "");
        // Kept so that aarMacros can reopen the archive, since the copied values files no longer
        // hold the macro definitions.
        aarFiles.put(aar.name, aarFile);
        try (ZipFile zip = new ZipFile(aarFile.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ are extracted into the same classesDir.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { unjar(in, classesDir); }
                } else if (resRoot != null && n.startsWith("res/")) {
                    // The entry name already starts with res/, so files land in
                    // resRoot/name/res/..., which is the path that aar.res points to.
                    Path dest = resRoot.resolve(aar.name).resolve(n);
                    Files.createDirectories(dest.getParent());
                    byte[] bytes = zip.getInputStream(e).readAllBytes();
                    // Only XML is rewritten for aapt; other files are copied byte for byte.
                    if (n.endsWith(".xml")) bytes = rewriteRes(n, new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(dest, bytes);
                    // Set on every res entry. It stays null for an AAR without res, and aapt and
                    // the macro and overlay scans then skip that AAR.
                    aar.res = resRoot.resolve(aar.name).resolve("res");
                } else if (n.equals("R.txt")) {
                    // Each line reads kind, type, name and value, for example int string title
                    // 0x7f0e0001. writeRClasses uses only type and name from these lines.
                    for (String l : new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n"))
                        if (!l.isBlank()) aar.symbols.add(l.trim());
                } else if (n.equals("AndroidManifest.xml")) {
                    // The first package attribute in the manifest text is found by a regex, not by
                    // parsing the XML.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) aar.pkg = m.group(1);
                }
            }
        }
        return aar;
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        // Not closed here. Closing a ZipInputStream closes the stream beneath it, which is the
        // caller's entry stream, and the caller closes that itself.
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Signatures and other META-INF files are skipped; only .kotlin_module files are kept
            // from there. Classes with the same path in two jars overwrite each other.
            if (e.isDirectory() || (n.startsWith("META-INF/") && !n.endsWith(".kotlin_module"))) continue;
            Path dest = dir.resolve(n);
            // Two libraries may name their Kotlin module files alike: keep both.
            for (int i = 2; n.endsWith(".kotlin_module") && Files.exists(dest); i++)
                dest = dir.resolve(n.replace(".kotlin_module", i + ".kotlin_module"));
            Files.createDirectories(dest.getParent());
            // Copies only the bytes of the current entry; the next getNextEntry moves on.
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** aapt v1 is older than these libraries: the rewrites that let it read their res. */
    static String rewriteRes(String path, String xml) {
        // Matches res/values and every qualified values folder, such as res/values-v21. Layouts,
        // drawables and other files get only the @id rewrite.
        if (path.startsWith("res/values")) {
            // <id name="a"/> becomes <item type="id" name="a"/>. The next line does the same for
            // the empty <id ...></id> form.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // Declarations of android:translationX, Y or Z lose their format attribute and keep
            // only the name.
            xml = xml.replaceAll("<attr (?:format=\"[^\"]*\" )?name=\"(android:translation[XYZ])\"(?: format=\"[^\"]*\")?\\s*/>", "<attr name=\"$1\"/>");
            // A percentage dimension becomes a fraction item. For example, <dimen
            // name="w">50%</dimen> becomes <item type="dimen" format="fraction"
            // name="w">50%</item>.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // Macro definitions are removed outright; inlineMacros later puts their text where
            // @macro/ is used.
            xml = xml.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
        } else {
            // For example, "@id/panel" becomes "@+id/panel", so each reference also declares the
            // id.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /** Material's macros, inlined where they are used. */
    static void inlineMacros(List<Aar> aars) throws IOException {
        // Macro name to its trimmed text, gathered from every main AAR. A name defined twice keeps
        // the value read last.
        Map<String, String> macros = new HashMap<>();
        Pattern def = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        List<Path> files = new ArrayList<>();
        for (Aar aar : aars) {
            if (aar.res == null) continue;
            try (Stream<Path> s = Files.walk(aar.res)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add); }
        }
        // The macro definitions were dropped by rewriteRes; read them again from the AARs' originals.
        for (Aar aar : aars) macros.putAll(aarMacros(aar, def));
        // No AAR defines a macro, so there is nothing to inline.
        if (macros.isEmpty()) return;
        Pattern use = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : files) {
            String xml = Files.readString(f);
            // Files with no macro use are not rewritten.
            if (!xml.contains("@macro/")) continue;
            // Up to five passes, so a macro whose text names another macro is resolved up to five
            // levels deep. A name with no definition is put back unchanged by getOrDefault.
            for (int i = 0; i < 5 && xml.contains("@macro/"); i++) {
                Matcher m = use.matcher(xml);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                xml = sb.toString();
            }
            Files.writeString(f, xml);
        }
    }

    /**
     * Filled by unpack for main and test AARs alike, keyed by Aar.name; read only by aarMacros.
     */
    static Map<String, Path> aarFiles = new HashMap<>();

    /**
     * Reads the original res/values*.xml entries of the archive, since the copies had their
     * definitions removed. Returns an empty map for an AAR that unpack never saw.
     */
    static Map<String, String> aarMacros(Aar aar, Pattern def) throws IOException {
        Map<String, String> out = new HashMap<>();
        Path file = aarFiles.get(aar.name);
        if (file == null) return out;
        try (ZipFile zip = new ZipFile(file.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (!e.getName().startsWith("res/values") || !e.getName().endsWith(".xml")) continue;
                Matcher m = def.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) out.put(m.group(1), m.group(2).trim());
            }
        }
        return out;
    }

    // 3. aapt.
    static Path runAapt(List<Aar> aars, Path androidAll) throws Exception {
        // Must come before aapt reads the copied res, and after unpack wrote it.
        inlineMacros(aars);
        Path out = target.resolve("aapt");
        // Cleared so that an R.txt from an earlier run cannot be read if aapt writes none.
        deleteTree(out);
        Files.createDirectories(out);
        Path overlay = buildFrameworkOverlay(aars, androidAll, out);
        // --auto-add-overlay lets the extra -S folders add resources that are not in the first
        // one. -J and --output-text-symbols both write into out, and the R.txt there is what
        // writeRClasses reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK));
        // The overlay is added only when buildFrameworkOverlay found framework resources missing.
        if (overlay != null) { cmd.add("-I"); cmd.add(overlay.toString()); }
        // resources.ap_ is the table that writeTestConfig points Robolectric at.
        cmd.addAll(List.of("-F", target.resolve("resources.ap_").toString(), "-J", out.toString(),
                "--output-text-symbols", out.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path res = base.resolve("src/main/res");
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        // The app's own res comes first, then each main AAR's res in the order of aars-main.txt.
        for (Aar aar : aars) if (aar.res != null) { cmd.add("-S"); cmd.add(aar.res.toString()); }
        run(cmd);
        return out.resolve("R.txt");
    }

    /**
     * Debian's framework-res is older than the libraries: the framework resources that they use and it lacks go into
     * a small package named android, each at its real id from android.R (API 35) in android-all.
     */
    static Path buildFrameworkOverlay(List<Aar> aars, Path androidAll, Path out) throws Exception {
        // type/name pairs that framework-res defines, for example attr/textColor.
        Set<String> known = new HashSet<>();
        for (String l : capture(List.of("aapt", "dump", "resources", FRAMEWORK)).split("\n")) {
            Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\w+)").matcher(l);
            if (m.find()) known.add(m.group(1) + "/" + m.group(2));
        }
        Set<String> used = new TreeSet<>();
        // References by @android:type/name; ?android:attr/name or ?android:name; item or attr
        // declarations naming android:x; and XML attributes android:x="...". Only the first gives
        // a type; the others are always attrs.
        Pattern[] refs = {
                Pattern.compile("@android:(\\w+)/(\\w+)"), Pattern.compile("\\?android:(?:(attr)/)?(\\w+)"),
                Pattern.compile("(?:<item name=|<attr name=)\"android:(\\w+)\""), Pattern.compile("\\sandroid:(\\w+)=\"")};
        for (Aar aar : aars) {
            if (aar.res == null) continue;
            try (Stream<Path> s = Files.walk(aar.res)) {
                for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    String xml = Files.readString(f);
                    for (int i = 0; i < refs.length; i++) {
                        Matcher m = refs[i].matcher(xml);
                        while (m.find()) {
                            if (i == 0) used.add(m.group(1) + "/" + m.group(2));
                            else if (i == 1) used.add("attr/" + m.group(2));
                            else used.add("attr/" + m.group(1));
                        }
                    }
                }
            }
        }
        // Only resources the libraries use and framework-res lacks remain.
        used.removeAll(known);
        // With a null parent, only android-all's android.R classes are seen, not the build's own
        // class path.
        URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null);
        StringBuilder pub = new StringBuilder(), vals = new StringBuilder();
        for (String u : used) {
            String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
            Integer id = null;
            try {
                // For example, attr/lStar reads the field lStar of android.R$attr. A missing class
                // or field leaves id null and the resource is skipped.
                Field f = loader.loadClass("android.R$" + type).getField(name);
                id = f.getInt(null);
            } catch (ReflectiveOperationException ignored) {
            }
            // Bits 16 to 23 of a resource id are its type. An id whose type byte is not the usual
            // one for its type, as typeByte computes it, is skipped.
            if (id == null || ((id >> 16) & 0xff) != typeByte(loader, type)) continue;
            // Pins each name at its id from android.R, so the id in android-all's classes and the
            // one in the table agree.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
            // Placeholder values only declare the resource. lStar gets the float format; other
            // attrs get a broad format list so that any use of them parses.
            switch (type) {
                case "attr": vals.append("  <attr name=\"" + name + "\" format=\"" + ("lStar".equals(name) ? "float" : "reference|string|integer|boolean|color|float|dimension|fraction") + "\"/>\n"); break;
                case "color": vals.append("  <color name=\"" + name + "\">#ff000000</color>\n"); break;
                case "dimen": vals.append("  <dimen name=\"" + name + "\">0dp</dimen>\n"); break;
                case "string": vals.append("  <string name=\"" + name + "\"></string>\n"); break;
                case "style": vals.append("  <style name=\"" + name + "\"/>\n"); break;
                default: vals.append("  <item type=\"" + type + "\" name=\"" + name + "\"/>\n");
            }
        }
        // Nothing was missing, so runAapt gets null and adds no second -I.
        if (pub.length() == 0) return null;
        Path dir = out.resolve("framework-overlay");
        Files.createDirectories(dir.resolve("res/values"));
        // The package is named android so that @android: references resolve in it as well.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), "<resources>\n" + pub + "</resources>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), "<resources>\n" + vals + "</resources>\n");
        Path apk = dir.resolve("framework-overlay.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", FRAMEWORK, "-F", apk.toString()));
        return apk;
    }

    /** The type byte of a framework type, read from a resource of that type that is no staged one. */
    static int typeByte(ClassLoader loader, String type) throws Exception {
        // Counts the int fields of android.R$type by type byte and returns the most common one.
        // For example, if 900 attrs carry 0x01 and 20 carry another byte, the answer is 0x01. A
        // class with no int field makes get() throw.
        Map<Integer, Integer> counts = new HashMap<>();
        for (Field f : loader.loadClass("android.R$" + type).getFields())
            if (f.getType() == int.class) counts.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
        return counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
    }

    // 4. R classes.
    static void writeRClasses(Path rTxt, List<Aar> aars) throws IOException {
        // LinkedHashMap keeps aapt's order of symbols.
        Map<String, String> values = new LinkedHashMap<>();   // "type name" -> value text (int or { ... })
        Map<String, String> kinds = new HashMap<>();
        for (String l : Files.readAllLines(rTxt)) {
            // The limit of 4 keeps a styleable array such as int[] styleable Bar { 0x0101, 0x7f01
            // } whole in p[3].
            String[] p = l.split(" ", 4);
            if (p.length < 4) continue;
            values.put(p[1] + " " + p[2], p[3]);
            kinds.put(p[1] + " " + p[2], p[0]);
        }
        Path out = target.resolve("generated-sources/r");
        deleteTree(out);
        // Packages under src/main/java that hold an R.java; a/b/R.java gives a.b. No R is
        // generated for them, so two R classes cannot clash.
        Set<String> handWritten = new HashSet<>();
        Path src = base.resolve("src/main/java");
        try (Stream<Path> s = Files.walk(src)) {
            s.filter(p -> p.getFileName().toString().equals("R.java"))
                    .forEach(p -> handWritten.add(src.relativize(p.getParent()).toString().replace(File.separatorChar, '.')));
        }
        // Each app package gets every symbol in the table.
        for (String pkg : APP_R_PACKAGES) writeR(out, pkg, values.keySet(), values, kinds);
        // done stops a package from being written twice, whether two AARs share it or it equals an
        // app package.
        Set<String> done = new HashSet<>(Arrays.asList(APP_R_PACKAGES));
        for (Aar aar : aars) {
            // AARs without a package or without an R.txt get no R class.
            if (aar.pkg == null || aar.symbols.isEmpty() || handWritten.contains(aar.pkg) || !done.add(aar.pkg)) continue;
            Set<String> keys = new LinkedHashSet<>();
            for (String l : aar.symbols) {
                String[] p = l.split(" ", 4);
                // Keys come from the AAR's own R.txt; the values come from the app's table, so the
                // ids match resources.ap_.
                if (p.length >= 3) keys.add(p[1] + " " + p[2]);
            }
            writeR(out, aar.pkg, keys, values, kinds);
        }
    }

    static void writeR(Path out, String pkg, Collection<String> keys, Map<String, String> values, Map<String, String> kinds) throws IOException {
        // TreeMap sorts the nested classes by type name.
        Map<String, StringBuilder> byType = new TreeMap<>();
        for (String key : keys) {
            String v = values.get(key);
            // A symbol of the AAR that the app's R.txt lacks is left out.
            if (v == null) continue;
            String type = key.substring(0, key.indexOf(' ')), name = key.substring(key.indexOf(' ') + 1);
            StringBuilder sb = byType.computeIfAbsent(type, t -> new StringBuilder());
            if (kinds.get(key).equals("int[]"))
                sb.append("    public static final int[] ").append(name).append(" = ").append(v).append(";\n");
            else
                sb.append("    public static final int ").append(name).append(" = ").append(v).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\n/** Written by build/BuildSupport.java from aapt's R.txt. */\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : byType.entrySet())
            java.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        java.append("}\n");
        Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java);
    }

    // 5. Robolectric's test config.
    static void writeTestConfig() throws IOException {
        // The class-path location where Robolectric looks for its test config.
        Path file = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + MANIFEST_PACKAGE + "\n");
    }

    /** Runs aapt; its many warnings about the framework overlay are shown only when it fails. */
    static void run(List<String> cmd) throws Exception {
        // stderr is merged into stdout, and all output is read before waitFor, so a full pipe
        // cannot block aapt.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(output);
            // The message names only the first two words, for example failed: aapt package; the
            // full output was printed just before.
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    /**
     * Returns the merged output whatever the exit code.
     */
    static String capture(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String s = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return s;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order visits children before their parents, so each directory is empty when
            // deleted. A missing directory is a no-op.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
