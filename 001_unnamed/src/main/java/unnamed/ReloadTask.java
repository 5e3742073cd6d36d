/*
 * Forwards a choice to the owning Config's listener: execute selects the stored request at index
 * plus one, so index 0 selects 1, then returns null.
 */
package unnamed;

public final class ReloadTask implements ResultSupplier {

      public ReloadTask(Config dialog, JobBuilder builder, int itemIndex) {
        this.owner = dialog;
        this.request = builder;
        this.index = itemIndex;
    }
    
    public final Config owner;
    public final JobBuilder request;
    public final int index;
    
    @Override
    public Object execute() {
        ChoiceListener listener = owner.listener;
        listener.select(request, index + 1, false);
        return null;
    }
}
