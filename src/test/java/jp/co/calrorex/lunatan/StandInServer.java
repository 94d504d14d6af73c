package jp.co.calrorex.lunatan;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Starts the stand-in server (stubs/server, built into target/stub-server) as its own process on
 * 127.0.0.1:443 for the tests and the README start; it stops when this JVM ends. The JVM reaches it
 * through surefire's argLine (jdk.net.hosts.file = target/hosts, trustStore = target/standin.p12).
 */
public final class StandInServer {
    /** How long start() waits for another run's server to give port 443 up. */
    private static final long BUSY_WAIT_MS = 10 * 60 * 1000;

    /**
     * Set only once the child printed "ready", so a second start() in the same JVM returns at once
     * and a failed launch is tried again.
     */
    private static Process process;

    private StandInServer() {
    }

    /** Starts the server unless this JVM already did; returns once it answers. */
    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        File log = new File("target/stand-in.log");
        // Another run's server may still hold port 443, so launches are retried for up to 600000
        // ms (10 minutes).
        long deadline = System.currentTimeMillis() + BUSY_WAIT_MS;
        while (true) {
            Process p = new ProcessBuilder(java, "-cp", "target/stub-server", "StandIn",
                    System.getProperty("javax.net.ssl.trustStore"),
                    System.getProperty("javax.net.ssl.trustStorePassword"), "stubs/server")
                    .redirectError(ProcessBuilder.Redirect.appendTo(log)).start();
            // the server prints "ready" once it listens; it exits at once while port 443 is taken
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            if ("ready".equals(line)) {
                process = p;
                // Ends the child with this JVM so port 443 is given up for the next run.
                Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
                return;
            }
            // readLine() gives null once a child that could not listen exits; it is ended before
            // the next try, 2 s later.
            p.destroy();
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("stand-in server did not start (port 443 busy?), see " + log);
            }
            Thread.sleep(2000);
        }
    }
}
