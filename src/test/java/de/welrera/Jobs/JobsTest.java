/*
 * Runs the plugin end to end by starting the stub server's Bukkit.main against a temporary server
 * folder. Console lines are fed in through System.in and everything printed is captured from
 * System.out. Each test scripts joins, console or player commands and pickups as text lines. It
 * then checks either the messages one sender received, filtered by said, or raw log lines. config
 * writes an edited copy of the shipped config.yml before the start so a test can try a missing key
 * or other pay settings, and several tests run the server more than once on one folder to check
 * what persists.
 */
package de.welrera.Jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JobsTest {

    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    /**
     * System.out is restored in finally so a failing run still leaves the real output stream in
     * place; Bukkit.main returns once input runs out or a stop line arrives, and it disables the
     * plugin in both cases.
     */
    private String console(InputStream lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(lines);
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Bukkit.main(new String[] {server.getRoot().getPath()});
        } finally {
            System.setOut(out);
        }
        // Decoding as UTF-8, like the PrintStream above, keeps the § colour marks intact for the
        // string comparisons.
        return printed.toString("UTF-8");
    }

    private String run(String... lines) throws Exception {
        // No trailing newline is needed, since readLine still returns the last line at end of
        // input.
        return console(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
    }

    /** What one player, or the console, was told. */
    private static List<String> said(String out, String name) {
        List<String> messages = new ArrayList<String>();
        for(String line: out.split("\n")) {
            if(line.startsWith("[" + name + "] ")) {
                // Skips the brackets, the name and the space, so "[Bob] hi" gives "hi".
                messages.add(line.substring(name.length() + 3));
            }
        }
        return messages;
    }

    /** Writes the shipped config.yml into plugins/Jobs, with what regex finds replaced. */
    private void config(String regex, String replacement) throws IOException {
        // The path is relative to the working directory, so the tests must run from the project
        // root.
        String shipped = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), StandardCharsets.UTF_8);
        File file = new File(server.getRoot(), "plugins/Jobs/config.yml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), shipped.replaceAll(regex, replacement).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void startsThroughPluginYmlAndAnswersHelp() throws Exception {
        String out = run("join Bob", "Bob /job help", "stop");
        assertTrue(out.contains("[Bob] " + Main.msghelp));
        assertTrue(new File(server.getRoot(), "plugins/Jobs/config.yml").isFile());
    }

    @Test
    public void configLackingAKeyDisablesThePlugin() throws Exception {
        // (?m) lets ^ match at each line start, so exactly the msgnojob line and its newline are
        // removed; the plugin then turns itself off, which is why Bob's /job gets no answer at
        // all.
        config("(?m)^msgnojob:.*\n", "");
        String out = run("join Bob", "Bob /job help");
        assertEquals(Arrays.asList("§cError: Could not load from config"), said(out, "console"));
        assertEquals(Arrays.asList(), said(out, "Bob"));
    }

    @Test
    public void jobModeIsSetAndShown() throws Exception {
        // Alice's five commands map one to one onto her five expected messages; /job on off gets
        // the plugin.yml usage because the executor returned false.
        String out = run("/jobsettings miner 4 0.5", "join Alice", "join Bob", "/jobsettings Alice miner",
                "Alice /job", "Alice /job on", "Alice /job", "Alice /job f", "Alice /job on off", "Bob /job t", "/job");
        assertEquals(Arrays.asList("§6Job mode is off", "§aJob mode is on", "§aJob mode is on", "§6Job mode is off",
                "/job [on/off], /job help, /job reload"), said(out, "Alice"));
        assertEquals(Arrays.asList("§cYou have no job"), said(out, "Bob"));
        assertTrue(out.contains("[console] §cNo Console Command"));
    }

    @Test
    public void jobsGetPricedItems() throws Exception {
        // The first /jobsettings for miner yields two console lines, creation and the item, while
        // the second only adds an item; Bob is not op, so his permission comes from plugin.yml
        // defaults.
        String out = run("join Bob", "/jobsettings miner 4 0.5", "/jobsettings miner 5 0.25", "/jobsettings miner x 1",
                "/jobsettings miner", "Bob /jobsettings miner 6 1");
        assertEquals(Arrays.asList("§aThe Job miner was created", "§aThe item id 4 was added. Price: 0.5",
                "§aThe item id 5 was added. Price: 0.25", "§cError: itemid/price have to be a number",
                "/jobsettings [jobname] [itemid] [itemprice], /jobsettings [playername] [jobname]"), said(out, "console"));
        assertEquals(Arrays.asList("§cNot enough permissions"), said(out, "Bob"));
    }

    @Test
    public void playersGetAJob() throws Exception {
        // Assigning Alice before miner exists fails, and Carl never joined.
        String out = run("join Alice", "/jobsettings Alice miner", "/jobsettings miner 4 0.5", "/jobsettings Alice miner",
                "/jobsettings Carl miner");
        assertEquals(Arrays.asList("§cJob is not set", "§aThe Job miner was created", "§aThe item id 4 was added. Price: 0.5",
                "§aAlice's job is now miner", "§cPlayer is not online"), said(out, "console"));
    }

    @Test
    public void pickupOfAJobItemInJobModeIsPaid() throws Exception {
        String out = run("/jobsettings miner 4 0.5", "join Alice", "/jobsettings Alice miner", "Alice /job on",
                "pickup Alice 4 12", "pickup Alice 5 1", "Alice /job off", "pickup Alice 4 1");
        // 12 items at 0.5 give 6.0, and the pickup is cancelled with the item removed, so no
        // "picked up" line appears for it; item 5 has no price and job mode is off for the last
        // pickup, so both go through.
        assertTrue(out.contains("Removed the dropped 12 x item 4\nAlice hears STICKS note 10\n"
                + "console issued server command: /eco give Alice 6.0\n"));
        assertTrue(out.contains("Alice picked up 1 x item 5\n"));
        assertTrue(out.contains("Alice picked up 1 x item 4\n"));
    }

    @Test
    public void pickupWithoutSoundOrPricePlaceholder() throws Exception {
        // (?s) lets the dot cross newlines, so everything from paycommand: through enablesound:
        // true becomes a pay command with no price placeholder and sound turned off.
        config("(?s)paycommand:.*enablesound: true", "paycommand: 'eco give %player% 1'\nenablesound: false");
        String out = run("/jobsettings miner 4 0.5", "join Alice", "/jobsettings Alice miner", "Alice /job on", "pickup Alice 4 12");
        assertEquals(Arrays.asList("§aJob mode is on", "§cError: Could not pay"), said(out, "Alice"));
        assertFalse(out.contains("hears"));
    }

    @Test
    public void jobsAndPlayersJobsAreKeptAcrossRestarts() throws Exception {
        run("join Alice", "/jobsettings miner 4 0.5", "/jobsettings farmer 296 1", "/jobsettings Alice miner", "stop");
        // 2 x 0.5 = 1.0; this run ends at end of input without stop, which must still save the
        // switch to farmer.
        String out = run("join Alice", "Alice /job on", "pickup Alice 4 2", "/jobsettings Alice farmer");
        assertTrue(out.contains("/eco give Alice 1.0\n"));
        // 3 x 1 = 3.0 for the farmer item, while item 4 is no longer Alice's job item and is
        // picked up normally.
        out = run("join Alice", "Alice /job on", "pickup Alice 296 3", "pickup Alice 4 1");
        assertTrue(out.contains("/eco give Alice 3.0\n"));
        assertTrue(out.contains("Alice picked up 1 x item 4\n"));
        File jobs = new File(server.getRoot(), "plugins/Jobs/jobs.yml");
        // An unclosed flow sequence is not valid YAML; the assertion below checks that the failed
        // load is reported and that the file is not overwritten on shutdown.
        Files.write(jobs.toPath(), "jobs: [miner".getBytes());
        assertTrue(run("stop").contains("[console] §cError: Could not load from File"));
        assertEquals("jobs: [miner", new String(Files.readAllBytes(jobs.toPath())));
    }

    @Test
    public void reloadRereadsTheConfig() throws Exception {
        // SequenceInputStream reads this stream first, so config runs only when the server first
        // reads its console, after the plugin is enabled; returning -1 then hands over to the real
        // lines.
        InputStream edit = new InputStream() {
            @Override
            public int read() throws IOException {
                config("Job mode is on", "Working"); // once the server has started
                return -1;
            }
        };
        String lines = "/jobsettings miner 4 0.5\njoin Alice op\njoin Bob\n/jobsettings Alice miner\n"
                + "Alice /job on\nBob /job reload\nAlice /job reload\nAlice /job on\n";
        String out = console(new SequenceInputStream(edit, new ByteArrayInputStream(lines.getBytes(StandardCharsets.UTF_8))));
        // Alice is op and may reload, so her second /job on shows the edited text "Working".
        assertEquals(Arrays.asList("§aJob mode is on", "§aConfig reloaded", "§aWorking"), said(out, "Alice"));
        assertEquals(Arrays.asList("§cNot enough permissions"), said(out, "Bob"));
    }
}
