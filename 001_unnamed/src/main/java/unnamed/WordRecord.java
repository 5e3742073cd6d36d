/*
 * Holds a word's creation time, title, starred flag and label list, and compares two records field
 * by field.
 */
package unnamed;

import java.util.ArrayList;

public final class WordRecord {
	
		public final long createdAt;
	    public final String title;
	    public final boolean starred;
	    public final ArrayList labels;
	  
	   
	  	public WordRecord(long dateCreated, String value, boolean starred, ArrayList labels) {
	    	this.createdAt = dateCreated;
	  		this.title = value;
	  		this.starred = starred;
	  		this.labels = labels;
	  	} 
	   	
	  @Override
	  public final boolean equals(Object object) {
	      if (this != object) {
	          if (object != null && WordRecord.class == object.getClass()) {
	              WordRecord wordRecord = (WordRecord)object;
	              // The title may be null and is compared in a null-safe way. labels must be
	              // non-null, or both equals and hashCode throw NullPointerException.
	              return this.starred == wordRecord.starred 
	              		&& this.createdAt == wordRecord.createdAt 
	                      && this.labels.equals(wordRecord.labels)
	                      && (this.title != null ? this.title.equals(wordRecord.title) : wordRecord.title == null);
	          }
	          return false;
	      }
	      return true;
	  }

	  @Override
	  public final int hashCode() {
	      // Combines the fields with multiplier 31, folding the high and low halves of the long
	      // together with XOR. For example, createdAt 1, a null title, not starred and empty
	      // labels give ((1*31+0)*31+0)*31+1 = 29792.
	      return ((((int) (this.createdAt ^ this.createdAt >>> 32)) * 31
	              + (this.title != null ? this.title.hashCode() : 0)) * 31
	              + (this.starred ? 1 : 0)) * 31 + this.labels.hashCode();
	  }
	   	
}
