/*
 * Static character helpers, each forwarding its argument unchanged and returning the delegate's
 * result. checkRadix, isWhitespace and the Locale-taking lowercase and titlecase call
 * CharsKt__CharJVMKt, while digitToInt, isSurrogate and the one-argument titlecase call the
 * inherited A_2 methods.
 */
package kotlin.text;

import java.util.Locale;

import kotlin.ExperimentalStdlibApi;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

import org.jetbrains.annotations.NotNull;

public final class CharsKt extends A_2 {
   /**
    * Private, so no instance can be created.
    */
   private CharsKt() {
   }

   @PublishedApi
   public static int checkRadix(int radix) {
      return CharsKt__CharJVMKt.checkRadix(radix);
   }

   @SinceKotlin(
      version = "1.5"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   public static int digitToInt(char ch) {
      return A_2.digitToInt(ch);
   }

   public static boolean isSurrogate(char ch) {
      return A_2.isSurrogate(ch);
   }

   public static boolean isWhitespace(char ch) {
      return CharsKt__CharJVMKt.isWhitespace(ch);
   }

   @SinceKotlin(
      version = "1.5"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   @NotNull
   public static String lowercase(char ch, @NotNull Locale locale) {
      return CharsKt__CharJVMKt.lowercase(ch, locale);
   }

   /**
    * Takes no Locale, unlike the overload below, which passes one through.
    */
   @SinceKotlin(
      version = "1.5"
   )
   @NotNull
   public static String titlecase(char ch) {
      return A_2.titlecase(ch);
   }

   @SinceKotlin(
      version = "1.5"
   )
   @WasExperimental(
      markerClass = {ExperimentalStdlibApi.class}
   )
   @NotNull
   public static String titlecase(char ch, @NotNull Locale locale) {
      return CharsKt__CharJVMKt.titlecase(ch, locale);
   }
}
