/*
 * Opens ResultActivity with two names, as MainActivity does, and checks the percentage it shows,
 * its buttons and its quote font. The private generatePercentage is reached through reflection and
 * compared with expectedPercentage, which restates the rule inside the test. The rule uses today's
 * day of the month, so the expected values are worked out on each run rather than fixed.
 */
package com.calteren.lovecompatibilitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
  // Started as MainActivity starts it.
  private static ResultActivity open(String nameOne, String nameTwo) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
      .putExtra("name_one", nameOne)
      .putExtra("name_two", nameTwo);
    ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return result;
  }

  // generatePercentage's rules written out: each character's code plus 6, summed, times twice
  // today's day of the month, the last two digits, then lifted into 60..100.
  private static int expectedPercentage(String names) {
    int sum = 0;
    // Upper-casing with Locale.ROOT makes the sum the same whatever the case of the input or the
    // default locale.
    for (char c : names.toUpperCase(Locale.ROOT).toCharArray()) {
      sum += c + 6;
    }
    // The operators run left to right, so the remainder is taken of the whole product. For
    // "AnnaBen" on day 15, the codes of ANNABEN sum to 499, plus 7 × 6 gives 541. Then 541 × 15 ×
    // 2 = 16230 leaves 30, which the next step lifts to 80.
    int value = sum * Calendar.getInstance().get(Calendar.DAY_OF_MONTH) * 2 % 100;
    // value runs from 0 to 99. 0..10 becomes 60..70, 11..50 becomes 61..100, 51..59 becomes 61..69
    // and 60..99 stays as it is, so every result lies in 60..100.
    if (value <= 10) {
      return value + 60;
    } else if (value <= 50) {
      return value + 50;
    } else if (value < 60) {
      return value + 10;
    }
    return value;
  }

  private static int generatePercentage(ResultActivity result, String nameOne, String nameTwo) {
    return ReflectionHelpers.callInstanceMethod(result, "generatePercentage",
                                                ClassParameter.from(String.class, nameOne),
                                                ClassParameter.from(String.class, nameTwo));
  }

  @Test
  public void showsTheNamesPercentageInTheProgressBar() {
    for (String[] names : new String[][] {{"Anna", "Ben"}, {"Maximilian", "Zoe"}}) {
      ResultActivity result = open(names[0], names[1]);
      CircularProgressBar bar = result.findViewById(R.id.circular_progress_bar);
      int percentage = expectedPercentage(names[0] + names[1]);

      assertEquals(percentage, bar.getProgress());
      // The bar keeps its title in a private field, read here by reflection.
      assertEquals(percentage + "%", ReflectionHelpers.getField(bar, "title"));
      TextView quote = result.findViewById(R.id.quote_text_view);
      assertEquals(result.getString(R.string.compatibility), quote.getText().toString());
      assertEquals("fonts/quotes.ttf",
                   shadowOf(quote.getTypeface()).getFontDescription().getFamilyName());
    }
  }

  @Test
  public void tryAgainClosesTheResultScreen() {
    ResultActivity result = open("Anna", "Ben");
    result.findViewById(R.id.try_again_button).performClick();

    // Try again closes the result screen by finishing it.
    assertTrue(result.isFinishing());
  }

  @Test
  public void otherAppsOpensTheMarketLink() {
    ResultActivity result = open("Anna", "Ben");
    result.findViewById(R.id.other_apps_text_view).performClick();

    Intent intent = shadowOf(result).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse(result.getString(R.string.market_uri)), intent.getData());
  }

  @Test
  public void percentageIsRemappedInto60To100WhateverTheCase() {
    ResultActivity result = open("Anna", "Ben");
    // Enough pairs to reach every range that today's day of the month can give.
    for (char first = 'a'; first <= 'z'; first++) {
      for (int length = 3; length <= 12; length++) {
        String nameOne = first + "nn";
        String nameTwo = "b".repeat(length);
        int percentage = generatePercentage(result, nameOne, nameTwo);

        assertEquals(expectedPercentage(nameOne + nameTwo), percentage);
        assertTrue(percentage >= 60 && percentage <= 100);
        // Upper-casing the first name must give the same percentage.
        assertEquals(percentage,
                     generatePercentage(result, nameOne.toUpperCase(Locale.ROOT), nameTwo));
      }
    }
  }
}
