/*
 * Static helpers for clamping values and building number ranges and progressions. Each forwards
 * its arguments unchanged to a static method and returns that result as is. Every method calls
 * ZTG_2 except rangeTo, which calls bAY_2, and the class holds no state.
 */
package kotlin.ranges;

import kotlin.SinceKotlin;
import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;

public final class ot_2 extends ZTG_2 {
   /**
    * Private, so the class cannot be instantiated and is reached only through its static methods.
    */
   private ot_2() {
   }

   /**
    * Separate overloads for double, float, int and long let primitive arguments clamp without
    * boxing.
    */
   public static double coerceAtLeast(double value, double minimumValue) {
      return ZTG_2.coerceAtLeast(value, minimumValue);
   }

   public static float coerceAtLeast(float value, float minimumValue) {
      return ZTG_2.coerceAtLeast(value, minimumValue);
   }

   public static int coerceAtLeast(int value, int minimumValue) {
      return ZTG_2.coerceAtLeast(value, minimumValue);
   }

   public static long coerceAtLeast(long value, long minimumValue) {
      return ZTG_2.coerceAtLeast(value, minimumValue);
   }

   /**
    * Raw Comparable parameters mean the compiler does not check that the value and the bound share
    * a type.
    */
   @NotNull
   public static Comparable coerceAtLeast(@NotNull Comparable value, @NotNull Comparable minimumValue) {
      return ZTG_2.coerceAtLeast(value, minimumValue);
   }

   public static double coerceAtMost(double value, double maximumValue) {
      return ZTG_2.coerceAtMost(value, maximumValue);
   }

   public static float coerceAtMost(float value, float maximumValue) {
      return ZTG_2.coerceAtMost(value, maximumValue);
   }

   public static int coerceAtMost(int value, int maximumValue) {
      return ZTG_2.coerceAtMost(value, maximumValue);
   }

   public static long coerceAtMost(long value, long maximumValue) {
      return ZTG_2.coerceAtMost(value, maximumValue);
   }

   /**
    * These overloads take the minimum and maximum separately, while the vMz and i_2 overloads
    * below take the bounds as one range object.
    */
   public static double coerceIn(double value, double minimumValue, double maximumValue) {
      return ZTG_2.coerceIn(value, minimumValue, maximumValue);
   }

   public static float coerceIn(float value, float minimumValue, float maximumValue) {
      return ZTG_2.coerceIn(value, minimumValue, maximumValue);
   }

   public static int coerceIn(int value, int minimumValue, int maximumValue) {
      return ZTG_2.coerceIn(value, minimumValue, maximumValue);
   }

   public static int coerceIn(int value, @NotNull vMz range) {
      return ZTG_2.coerceIn(value, range);
   }

   public static long coerceIn(long value, long minimumValue, long maximumValue) {
      return ZTG_2.coerceIn(value, minimumValue, maximumValue);
   }

   public static long coerceIn(long value, @NotNull vMz range) {
      return ZTG_2.coerceIn(value, range);
   }

   @SinceKotlin(
      version = "1.1"
   )
   @NotNull
   public static Comparable coerceIn(@NotNull Comparable value, @NotNull i_2 range) {
      return ZTG_2.coerceIn(value, range);
   }

   @NotNull
   public static EF_2 downTo(int from, int to) {
      return ZTG_2.downTo(from, to);
   }

   /**
    * Draws from the range using the supplied Random, so the caller chooses the source of
    * randomness.
    */
   @SinceKotlin(
      version = "1.3"
   )
   public static int random(@NotNull IntRange range, @NotNull Random random) {
      return ZTG_2.random(range, random);
   }

   @SinceKotlin(
      version = "1.1"
   )
   @NotNull
   public static i_2 rangeTo(float start, float endInclusive) {
      return bAY_2.rangeTo(start, endInclusive);
   }

   @NotNull
   public static EF_2 reversed(@NotNull EF_2 progression) {
      return ZTG_2.reversed(progression);
   }

   @NotNull
   public static EF_2 step(@NotNull EF_2 progression, int step) {
      return ZTG_2.step(progression, step);
   }

   @NotNull
   public static IntRange until(int from, int to) {
      return ZTG_2.until(from, to);
   }
}
