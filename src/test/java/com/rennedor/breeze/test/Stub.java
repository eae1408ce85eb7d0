package com.rennedor.breeze.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/** Runs a stand-in of stubs/ as `java stubs/NAME.java ARGS...` in a child process; close() ends it. */
public final class Stub implements AutoCloseable {
    /** The lines that the stand-in printed (one per request it answered). */
    public final List<String> log = new Vector<String>();
    private final Process process;

    private Stub(Process process) {
        this.process = process;
    }

    /** Starts stubs/NAME.java and returns once it listens. */
    public static Stub start(String name, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("stubs/" + name + ".java");
        for (String a : args) cmd.add(a);
        final Stub stub = new Stub(new ProcessBuilder(cmd).redirectErrorStream(true).start());
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(stub.process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println(line);
                    stub.log.add(line);
                }
            } catch (Exception e) {
                // the process ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!Emulator.waitFor(() -> stub.log.toString().contains("listening") || !stub.process.isAlive(), 30000)
                || !stub.process.isAlive()) {
            stub.close();
            throw new IllegalStateException(name + " did not start: " + stub.log);
        }
        return stub;
    }

    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }
}
