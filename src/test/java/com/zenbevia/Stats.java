package com.zenbevia;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * Runs the stats stand-in (stubs/stats) in its own JVM, once per test run, and reads the reports
 * that it recorded.
 */
public final class Stats {

    private static final File LOG = new File("target/stats-received.log");
    private static Process sProcess;

    public static synchronized void start() throws Exception {
        if (sProcess != null) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        sProcess = new ProcessBuilder(java, "StatsServer.java").directory(new File("stubs/stats"))
                .redirectErrorStream(true).redirectOutput(LOG).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> sProcess.destroyForcibly().onExit().join()));
        for (int i = 0; i < 300 && !lines().contains("listening on 127.0.0.1:443"); i++) {
            if (!sProcess.isAlive()) {
                throw new IllegalStateException("stats stand-in stopped: " + lines());
            }
            Thread.sleep(100);
        }
    }

    /** The first report to path whose body holds text, waiting up to 15 s; null if none came. */
    static JSONObject await(String path, String text) throws Exception {
        for (int i = 0; i < 150; i++) {
            for (String line : lines()) {
                if (line.startsWith(path + " ") && line.contains(text)) {
                    return new JSONObject(line.substring(path.length() + 1));
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    public static List<String> lines() throws Exception {
        return LOG.exists() ? Files.readAllLines(LOG.toPath()) : List.of();
    }
}
