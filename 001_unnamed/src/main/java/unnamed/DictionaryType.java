/*
 * Describes one dictionary format chosen by a small integer type. The type maps to a numeric id, a
 * display name, and a file test built on the extensions checked through DictionaryBase. Types 0 to
 * 4 are DICTD, DSL, MediaWiki, PlainText and StarDict. Any other type falls back to XDXF with id
 * 3.
 */
package unnamed;

import java.io.File;

public final class DictionaryType extends DictionaryBase {
   /**
    * Assigned from outside after construction and passed unchanged to matchesExtensions.
    */
   public String[] extensions;
   public final int type;

   public DictionaryType(int type) {
      super();
      this.type = type;
   }

   @Override
   public final int getId() {
      // For example, type 4 gives 5, type 0 gives 4, and an unknown type keeps 3.
      byte id = 3;
      switch(this.type) {
      case 0:
         id = 4;
         break;
      case 1:
         id = 6;
         break;
      case 2:
         id = 7;
         break;
      case 3:
         id = 2;
         break;
      case 4:
         id = 5;
      }

      return id;
   }

   @Override
   public final String getName() {
      String name = "XDXF";
      switch(this.type) {
      case 0:
         name = "DICTD";
         break;
      case 1:
         name = "DSL";
         break;
      case 2:
         name = "MediaWiki";
         break;
      case 3:
         name = "PlainText";
         break;
      case 4:
         name = "StarDict";
      }

      return name;
   }

   @Override
   public final boolean acceptsFile(File file) {
      boolean accepted;
      // Breaking out of rejected lands on accepted = false. Breaking out of decided keeps the
      // value already assigned.
      decided: {
         rejected: {
            String[] suffixes;
            // Types 1, 2, 3 and any unknown type need only the extension match. Types 0 and 4 must
            // pass the extension check before the suffix check runs.
            switch(this.type) {
            case 0:
               if(DictionaryBase.matchesExtensions(file, this.extensions)) {
                  suffixes = new String[]{".dict", ".dict.dz"};
                  break;
               }
               break rejected;
            case 1:
               accepted = DictionaryBase.matchesExtensions(file, this.extensions);
               break decided;
            case 2:
               accepted = DictionaryBase.matchesExtensions(file, this.extensions);
               break decided;
            case 3:
               accepted = DictionaryBase.matchesExtensions(file, this.extensions);
               break decided;
            case 4:
               if(DictionaryBase.matchesExtensions(file, this.extensions)) {
                  suffixes = new String[]{".dict", ".dict.dz"};
                  break;
               }
               break rejected;
            default:
               accepted = DictionaryBase.matchesExtensions(file, this.extensions);
               break decided;
            }

            // DICTD and StarDict also need a matching data file suffix
            accepted = DictionaryBase.matchesSuffixes(file, suffixes);
            break decided;
         }

         accepted = false;
      }

      return accepted;
   }
}
