/*
 * Prepares Android resources so the JVM unit tests can use them. main first checks that the
 * framework resource APK exists. It then walks target/aar in sorted order: each AAR is unpacked
 * under aar-unpacked, its classes.jar and libs jars are extracted into classes or test-classes,
 * and any res folder joins the resource list after the project's own. aapt then packages every res
 * directory against the framework APK into resources.ap_ and writes R sources. Last, a properties
 * file points Robolectric at that APK, the manifest and the custom package. A missing directory, a
 * failed unzip or a non-zero aapt exit stops the build with an exception.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources: unpacks the support library's AARs (copied to
 * target/aar by maven-dependency-plugin) onto the class paths, runs aapt to make R, and writes
 * the test_config.properties that Robolectric reads.
 * Usage: java build/LinkResources.java <project dir> <target dir>
 */
public class LinkResources {

    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        // This fails before any work is done, because the -I option below needs this APK to
        // resolve framework resources.
        if (!Files.exists(Paths.get(FRAMEWORK))) {
            throw new IllegalStateException(FRAMEWORK + " is missing: "
                    + "apt-get update && apt-get install -y aapt android-framework-res");
        }
        List<Path> resDirs = new ArrayList<>();
        // The project's res directory is always first in the list, so its -S option comes before
        // every AAR's.
        resDirs.add(base.resolve("src/main/res"));
        try (Stream<Path> scopes = Files.list(target.resolve("aar"))) {
            // Files.list gives no fixed order, so scopes and AARs are sorted. This keeps the -S
            // order the same on every run, and also which extracted file wins when two jars hold
            // the same entry.
            for (Path scope : (Iterable<Path>) scopes.sorted()::iterator) {
                // A scope directory named "test" extracts into test-classes; every other name
                // extracts into classes.
                Path classes = target.resolve(scope.getFileName().toString().equals("test") ? "test-classes" : "classes");
                try (Stream<Path> aars = Files.list(scope)) {
                    for (Path aar : (Iterable<Path>) aars.sorted()::iterator) {
                        // Each AAR gets its own folder named after the file with ".aar" removed,
                        // e.g. target/aar/x/lib-1.0.aar unpacks into aar-unpacked/lib-1.0.
                        Path out = target.resolve("aar-unpacked").resolve(aar.getFileName().toString().replace(".aar", ""));
                        unzip(Files.newInputStream(aar), out);
                        if (Files.exists(out.resolve("classes.jar"))) {
                            unzip(Files.newInputStream(out.resolve("classes.jar")), classes);
                        }
                        if (Files.isDirectory(out.resolve("libs"))) {
                            try (Stream<Path> jars = Files.list(out.resolve("libs"))) {
                                for (Path jar : (Iterable<Path>) jars::iterator) {
                                    unzip(Files.newInputStream(jar), classes);
                                }
                            }
                        }
                        if (Files.isDirectory(out.resolve("res"))) {
                            resDirs.add(out.resolve("res"));
                        }
                    }
                }
            }
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // -f overwrites existing output and -m creates package folders under -J.
        // --auto-add-overlay lets later res directories add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // --extra-packages makes aapt write an R class for each listed package as well, so code
        // extracted from the AARs finds its R fields.
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString(), "--extra-packages",
                "android.support.compat:android.support.coordinatorlayout:android.support.v7.appcompat:android.support.v7.recyclerview"));
        // inheritIO sends aapt's output to the build log. waitFor blocks until aapt exits, and the
        // whole command is echoed on failure.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // base and target were made absolute, so these paths resolve from any working directory
        // the tests run in.
        Files.writeString(config, "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + manifest + "\n"
                + "android_custom_package=cn.belvatia.iautoslibrary\n");
    }

    /**
     * Extracts every file entry of a zip stream under dir, replacing files that already exist.
     * Directory entries are skipped because createDirectories builds parents on demand. Closing
     * the ZipInputStream also closes in.
     */
    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(entry.getName()).normalize();
                if (entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Files.copy reads from zip only up to the end of the current entry, so the next
                // getNextEntry continues correctly.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
