/*
 * Prints the menu's view tree, presses start and prints the game's tree. Each screen is walked
 * depth first from its content frame. Every view gets one line with its class, its resource entry
 * name, its text or content description and its laid-out size, indented two spaces per level.
 */
package com.brinono.milkthecowfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as the Android launcher does, under Robolectric: opens the menu, presses
 * Start and prints what each screen shows. Run it with
 * mvn -q test -Dtest=LauncherExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {
	@Test
	public void launch() {
		MilkTheCowActivity menu = Robolectric.setupActivity(MilkTheCowActivity.class);
		show(menu);
		System.out.println("pressing Start");
		menu.findViewById(R.id.startButton).performClick();
		show(Robolectric.buildActivity(GameActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get());
	}

	private static void show(Activity screen) {
		System.out.println(screen.getLocalClassName() + " shows:");
		print(screen.findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		// Leaves out views with no positive id, and the content frame itself, whose id belongs to
		// the platform.
		if (view.getId() > 0 && view.getId() != android.R.id.content) {
			line += " " + view.getResources().getResourceEntryName(view.getId());
		}
		// Text views show their text in quotes; other views show a content description only when
		// one is set.
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		} else if (view.getContentDescription() != null) {
			line += " [" + view.getContentDescription() + "]";
		}
		// getWidth and getHeight are the laid-out size, which stays 0x0 for a view that was never
		// laid out.
		System.out.println(line + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
