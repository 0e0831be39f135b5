/*
 * Tests run Main end to end by starting it in a child JVM on the test classpath, writing all
 * console input at once and checking the merged output and exit code. Each test goes through play,
 * which fails the test itself when the exit code differs.
 */
package de.ixrilio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays each game in its own java process, since Main keeps its state in static fields and exits
 * on an unreadable story.
 */
class MainTest {

    private static String play(String input, int exitCode, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing stdin gives Main end of input once the scripted lines are used up, instead of
        // leaving it waiting for more.
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write(input.getBytes());
        }
        // All output is read before waitFor, so the child cannot block on a full output pipe while
        // the test waits for it to exit.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(exitCode, process.waitFor(), output);
        return output;
    }

    @Test
    void playsBuiltInStoryWithFirstWordOfName() throws Exception {
        // The lines are a speed, a two-word name, an empty line and choice 2. Only the first word
        // of the name may appear in the output.
        String output = play("fast\nAda Lovelace\n\n2\n", 0);
        assertTrue(output.contains("Welcome, Ada!"), output);
        assertTrue(output.contains("The villagers greet you, Ada."), output);
        assertFalse(output.contains("Lovelace"), output);
        assertTrue(output.endsWith("End of Story!\n"), output);
    }

    @Test
    void playsOwnStoryAndAsksAgainForInvalidChoices(@TempDir Path dir) throws Exception {
        Path story = Files.writeString(dir.resolve("story.json"), "{\"start\": {\"text\": [\"Hi %user%\"], \"decisions\": ["
                + "{\"text\": \"Left\", \"scene\": \"left\"}, {\"text\": \"Right\", \"scene\": \"right\"}]},"
                + "\"left\": {\"text\": [\"Went left\"], \"decisions\": []},"
                + "\"right\": {\"text\": [\"Went right\"], \"decisions\": []}}");
        // The story path is the only argument. The empty second line is the name, which the first
        // assertion expects to become Player.
        String output = play("f\n\nabc\n0\n3\n\n 2 x\n", 0, story.toString());
        assertTrue(output.contains("Hi Player"), output);
        // speed and name, then one prompt each for "abc", "0", "3" and the empty line with " 2 x"
        assertEquals(6, output.split("> ", -1).length - 1, output);
        assertTrue(output.endsWith("Went right\nEnd of Story!\n"), output);
    }

    @Test
    void exitsOnMissingStoryFile(@TempDir Path dir) throws Exception {
        // No input is needed, because the run must end with exit code 1 when the story file does
        // not exist.
        String output = play("", 1, dir.resolve("missing.json").toString());
        assertTrue(output.contains("Exiting now!"), output);
    }
}
