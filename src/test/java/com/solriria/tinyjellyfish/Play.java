package com.solriria.tinyjellyfish;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the app and carries out -Dsteps, printing the screen
 * after each. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() {
        GameDriver game = new GameDriver();
        System.out.println("== started\n" + game.describe());
        // Unset or blank steps give one empty word, which is skipped below; any run of spaces,
        // commas or semicolons separates words.
        String[] words = System.getProperty("steps", "").trim().split("[\\s,;]+");
        for (int i = 0; i < words.length; i++) {
            // Arguments are read with ++i, so start keeps the step's first word for the echo; a
            // missing argument throws.
            int start = i;
            String step = words[i];
            if (step.equals("wait"))
                game.waitFor(Double.parseDouble(words[++i]));
            else if (step.equals("tap"))
                game.tap(Float.parseFloat(words[++i]), Float.parseFloat(words[++i]));
            else if (step.equals("tilt"))
                game.tilt(Float.parseFloat(words[++i]));
            else if (!step.isEmpty())
                throw new IllegalArgumentException("Unknown step " + step + ": use wait S, tap X Y, tilt X");
            else
                continue;
            System.out.println("== after " + String.join(" ", Arrays.copyOfRange(words, start, i + 1)) + "\n" + game.describe());
        }
    }
}
