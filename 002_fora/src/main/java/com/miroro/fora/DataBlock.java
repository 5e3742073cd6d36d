/*
 * Holds an offset, a length, a timestamp, three optional byte buffers, a count, a mask, two flags
 * and a position. The constructor leaves all three buffers null, sets both flags false, sets the
 * position to zero and sets the mask to 255. Cloning copies the primitive fields and gives the
 * copy its own arrays, so writing into a clone's buffers leaves the source's bytes unchanged.
 */
package com.miroro.fora;

public final class DataBlock implements Cloneable
{
    private boolean ready;
    private boolean closed;
    long offset;
    int length;
    long timestamp;
    byte[] primary;
    byte[] secondary;
    byte[] tertiary;
    int count;
    int mask;
    private long position;
    
    public DataBlock() {
        super();
        this.ready = false;
        this.closed = false;
        this.primary = null;
        this.secondary = null;
        this.tertiary = null;
        this.mask = 255;
        this.position = 0L;
    }
    
    // Deep-copies the byte arrays so the clone does not share buffers.
    @Override
    public final Object clone() throws CloneNotSupportedException {
        final DataBlock newBlock = (DataBlock)super.clone();
        // A buffer is copied only when it is non-null; a null buffer stays null in the copy.
        if (newBlock.primary != null) {
            final byte[] newData = new byte[newBlock.primary.length];
            System.arraycopy(newBlock.primary, 0, newData, 0, newData.length);
            newBlock.primary = newData;
        }
        if (newBlock.secondary != null) {
            final byte[] newData = new byte[newBlock.secondary.length];
            System.arraycopy(newBlock.secondary, 0, newData, 0, newData.length);
            newBlock.secondary = newData;
        }
        if (newBlock.tertiary != null) {
            final byte[] newData = new byte[newBlock.tertiary.length];
            System.arraycopy(newBlock.tertiary, 0, newData, 0, newData.length);
            newBlock.tertiary = newData;
        }
        return newBlock;
    }
}
