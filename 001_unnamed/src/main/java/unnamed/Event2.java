/*
 * Value object wrapping a payload whose equality, hash and text also include a fixed DEFAULT
 * Priority. Two events are therefore equal exactly when their payloads are equal.
 */
package unnamed;

import com.google.android.datatransport.Priority;

public final class Event2 {
   public final Payload payload;

   public Event2(Payload payload) {
      this.payload = payload;
   }

   @Override
   public final boolean equals(Object other) {
      if(other != this) {
         if(other instanceof Event2) {
            Event2 otherEvent = (Event2)other;
            if(this.payload.equals(otherEvent.payload)) {
               Priority priority = Priority.DEFAULT;
               if(priority.equals(priority)) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Because * binds tighter than ^, the first step is the payload hash XOR 1000003 squared
      // (with int overflow). That result is multiplied by 1000003 and XORed with the priority
      // hash.
      return (this.payload.hashCode() ^ 1000003 * 1000003) * 1000003 ^ Priority.DEFAULT.hashCode();
   }

   @Override
   public final String toString() {
      return "Event{code=null, payload=" + this.payload + ", priority=" + Priority.DEFAULT + "}";
   }
}
