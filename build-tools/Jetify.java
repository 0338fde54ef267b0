// Build step run by maven-antrun (<java sourcefile>) in generate-sources, after dependency:copy-dependencies
// has put the AARs in target/aar/<scope>/. It jetifies the AARs built on the old support library, unpacks
// every AAR's classes into target/classes (test-scoped ones into target/test-classes), and runs aapt once
// over the app's and the AARs' resources: R sources in target/generated-sources/r, target/resources.ap_.
// Args: <target dir> <framework-res.apk>.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Jetify {
    /**
     * Runs in a fixed order: scan the AARs by scope and pick those needing jetifying, jetify them,
     * unpack each AAR and its jars, then call aapt once. The jetified files must exist before the
     * unpack loop reads them.
     */
    public static void main(String[] args) throws Exception {
        // args[0] is the Maven target directory and args[1] the framework APK passed to aapt -I.
        // AARs are read from target/aar and unpacked under target/aar-unpacked.
        Path target = Paths.get(args[0]), aars = target.resolve("aar"), out = target.resolve("aar-unpacked");
        // Starts from an empty unpack tree. unzip only adds or overwrites files, so without this,
        // resources from an older AAR version would stay in place and reach aapt.
        deleteTree(out);
        Set<FileMapping> toJetify = new HashSet<>();
        // Insertion order follows the directory listings. It fixes both the unpack order (later
        // classes overwrite earlier ones at the same path) and the order of the -S options.
        Map<Path, Boolean> all = new LinkedHashMap<>(); // AAR -> test-only
        try (DirectoryStream<Path> scopes = Files.newDirectoryStream(aars)) {
            for (Path scope : scopes) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(scope, "*.aar")) {
                    for (Path aar : files) {
                        String classes = classesText(aar);
                        // An AAR is jetified only if its class bytes mention android/support/ and
                        // never androidx/. One with no classes.jar yields empty text and is kept
                        // as is.
                        if (classes.contains("android/support/") && !classes.contains("androidx/")) {
                            Path jetified = out.resolve("jetified").resolve(aar.getFileName());
                            toJetify.add(new FileMapping(aar.toFile(), jetified.toFile()));
                            // From here on, the jetified copy stands in for the original. It is
                            // written under aar-unpacked/jetified with the same file name.
                            aar = jetified;
                        }
                        // Only a scope directory named exactly test marks its AARs as test-only.
                        all.put(aar, scope.getFileName().toString().equals("test"));
                    }
                }
            }
        }
        // The processor writes every mapped output file. It is skipped when the set is empty, so
        // nothing runs when no AAR needs converting.
        if (!toJetify.isEmpty()) {
            Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true,
                    false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS()).transform2(toJetify, true, true);
        }
        // The app's own res directory is passed first, ahead of every AAR's -S, so aapt's
        // left-to-right precedence lets app resources override library ones. The manifest and res
        // paths are resolved against the working directory.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I", args[1], "-S", "src/main/res"));
        // Collects each library's manifest package so that aapt also writes an R class under that
        // package.
        StringJoiner packages = new StringJoiner(":");
        for (Map.Entry<Path, Boolean> a : all.entrySet()) {
            Path aar = a.getKey();
            boolean test = a.getValue();
            // The unpack directory is the AAR file name without .aar, e.g. appcompat-1.0.0.aar
            // unpacks to aar-unpacked/appcompat-1.0.0.
            Path dir = out.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(Files.readAllBytes(aar), dir);
            Path classes = target.resolve(test ? "test-classes" : "classes");
            // Classes go to target/test-classes for test-scoped AARs and to target/classes
            // otherwise. Jars under libs/ are merged in the same way.
            if (Files.exists(dir.resolve("classes.jar"))) unzip(Files.readAllBytes(dir.resolve("classes.jar")), classes);
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (DirectoryStream<Path> jars = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                    for (Path jar : jars) unzip(Files.readAllBytes(jar), classes);
                }
            }
            // Test AARs and AARs without a res directory add classes only: they get no -S and no
            // extra package.
            if (test || !Files.isDirectory(dir.resolve("res"))) continue;
            // aapt 1 knows no <id name=".."/> in values XML: write it as <item type="id" .../>
            try (DirectoryStream<Path> values = Files.newDirectoryStream(dir.resolve("res"), "values*")) {
                for (Path v : values) {
                    try (DirectoryStream<Path> xmls = Files.newDirectoryStream(v, "*.xml")) {
                        for (Path xml : xmls) {
                            String s = Files.readString(xml);
                            String t = s.replaceAll("<id name=", "<item type=\"id\" name=");
                            // Writes back only when the text changed, leaving all other files
                            // untouched.
                            if (!t.equals(s)) Files.writeString(xml, t);
                        }
                    }
                }
            }
            // Takes the first package attribute in the manifest. Without one, the resources are
            // still added, but no R class is made for that library.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
            aapt.addAll(List.of("-S", dir.resolve("res").toString()));
        }
        Path gen = target.resolve("generated-sources/r");
        // Cleared and recreated so that R sources for libraries no longer present do not remain.
        deleteTree(gen);
        Files.createDirectories(gen);
        aapt.addAll(List.of("--extra-packages", packages.toString(), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        // aapt's output goes to the build log through inheritIO. A non-zero exit code throws and
        // so fails the build step.
        int rc = new ProcessBuilder(aapt).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }

    /** The contents of an AAR's classes.jar entries as one Latin-1 text (to look for package names). */
    static String classesText(Path aar) throws IOException {
        StringBuilder text = new StringBuilder();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().equals("classes.jar")) continue;
                // The nested jar stream is left unclosed, because closing it would also close the
                // outer AAR stream. The try block closes the outer one.
                ZipInputStream jar = new ZipInputStream(in);
                for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                    // Latin-1 maps each byte to one char, so names such as android/support/ inside
                    // class constant pools survive decoding unchanged.
                    text.append(new String(jar.readAllBytes(), StandardCharsets.ISO_8859_1));
                }
            }
        }
        return text.toString();
    }

    static void unzip(byte[] zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves dir, e.g. ../x, are skipped. Directory
                // entries are skipped too, since parent directories are created per file.
                Path p = dir.resolve(e.getName()).normalize();
                if (e.isDirectory() || !p.startsWith(dir)) continue;
                Files.createDirectories(p.getParent());
                // Copies only the current entry's bytes, because the zip stream stops at the entry
                // boundary. Existing files are replaced.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var walk = Files.walk(dir)) {
            // Reverse path order puts children before their parent, e.g. a/b/c before a/b before
            // a, so each directory is empty when it is deleted. Failed deletes are ignored.
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
