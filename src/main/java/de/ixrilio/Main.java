/*
 * Runs a branching text story whose scenes come from a JSON map of scene keys to scenes, read from
 * the path in the first argument or from the bundled dialog.json resource. main asks for a text
 * speed and a player name, keeps both in static fields used by writeText, then starts at the scene
 * keyed "start". run types each scene line character by character, waits for Enter between lines,
 * lists numbered decisions, then recurses into the chosen scene until one has no decisions.
 */
package de.ixrilio;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.ixrilio.models.Decision;
import de.ixrilio.models.Scene;
import de.ixrilio.models.TextSpeed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class Main {

    public static Logger logger = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);
    public static Scanner scanner = new Scanner(System.in);
    private static Map<String, Scene> story;
    private static TextSpeed textSpeed = TextSpeed.NORMAL;
    /**
     * Lowercases then capitalizes every TextSpeed name and joins them, giving "Slow, Normal, Fast"
     * for the prompt.
     */
    private static final String speedNames = Arrays.stream(TextSpeed.values()).map(t -> StringUtils.capitalize(t.name().toLowerCase())).collect(Collectors.joining(", "));
    private static String currentScene = "start";

    private static String userName = "Player";


    public static void main(String[] args) {
        if (args.length > 0) {
            loadDialog(args[0], false);
        } else {
            loadDialog("dialog.json", true);
        }
        System.out.println("How fast should the text scroll?: " + speedNames);
        System.out.print("> ");
        String data = scanner.nextLine().toLowerCase();
        // Only the first letter counts, so "Fast" becomes "fast" and picks FAST, while empty or
        // unmatched input keeps NORMAL.
        if (data.startsWith("s")) {
            textSpeed = TextSpeed.SLOW;
        } else if (data.startsWith("n")) {
            textSpeed = TextSpeed.NORMAL;
        } else if (data.startsWith("f")) {
            textSpeed = TextSpeed.FAST;
        }
        System.out.println("What is your Name?");
        System.out.print("> ");
        String name = scanner.nextLine();
        if (!name.isEmpty()) {
            // Keeps only the first word, so "  red fox " strips to "red fox" and yields "red".
            userName = name.strip().split(" ")[0];
        }
        run(currentScene);
    }

    public static void loadDialog(String fileName, boolean defaultFile){
        try {
            ObjectMapper mapper = new ObjectMapper();
            // The flag chooses a classpath resource or a file path; any failure, including a
            // resource that cannot be found, is caught below and exits with status 1.
            InputStream inputStream = defaultFile ? Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName) : new FileInputStream(fileName);
            story = mapper.readValue(inputStream, new TypeReference<Map<String, Scene>>(){});
        } catch (Exception ex){
            logger.severe("Error reading the internal dialog File. Exiting now!");
            System.exit(1);
        }
    }

    public static void writeText(String text){
        // Scene lines may contain the placeholder %user%, which shows as the stored player name.
        text = text.replace("%user%", userName);
        try {
            for (char c : text.toCharArray()) {
                System.out.print(c);
                // Each character waits the speed's milliseconds, so a 40-character line at NORMAL
                // takes about one second.
                TimeUnit.MILLISECONDS.sleep(textSpeed.getSpeed());
            }
        } catch (Exception ex){
            logger.severe("Error while writing text to screen. Exiting now!");
            System.exit(1);
        }
    }

    public static void run(String key){
        // Without a loaded story there is nothing to show, so the call just returns.
        if (story == null){
            return;
        }
        Scene scene = story.get(key);
        if (scene == null) {
            logger.severe("Scene \"" + key + "\" is missing in the dialog File. Exiting now!");
            System.exit(1);
        }
        // Every line except the last waits for Enter; the last line gets a newline and the loop
        // breaks without waiting.
        for (int i = 0; i < scene.getText().size(); i++) {
            writeText(scene.getText().get(i));
            if (i == scene.getText().size() - 1) {
                System.out.print("\n");
                break;
            }
            scanner.nextLine();
        }
        LinkedList<Decision> decisions = scene.getDecisions();
        if (!decisions.isEmpty()) {
            // Zero means no valid pick yet; with three decisions, input 0 or 4 leaves or resets it
            // to zero and the prompt repeats.
            int choice = 0;
            for (int i = 0; i < decisions.size(); i++) {
                writeText((i + 1) + ": " + decisions.get(i).getText() + "\n");
            }
            while (choice == 0) {
                System.out.print("> ");
                if (scanner.hasNextInt()) {
                    // Takes the number that hasNextInt checked and drops the rest of its line.
                    choice = scanner.nextInt();
                    scanner.nextLine();
                    if (choice < 0 || choice > decisions.size()) {
                        choice = 0;
                    }
                } else {
                    // discard input that is not a number and ask again
                    scanner.nextLine();
                }
            }
            // The menu is numbered from one, so choice 2 reads list index 1; each visited scene
            // adds one recursive call.
            currentScene = decisions.get(choice - 1).getScene();
            run(currentScene);
        } else {
            System.out.println("End of Story!");
        }
    }
}
