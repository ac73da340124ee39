/*
 * Empty holder for raw resource ids, with no fields declared.
 */
package com.lanrator.lib.constant;

public final class R$raw {
   private R$raw() {
   }
}
