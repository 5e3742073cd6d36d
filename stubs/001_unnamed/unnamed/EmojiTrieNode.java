// Stands in for emoji2's MetadataRepo.Node: a trie over codepoints whose end nodes hold the metadata of an emoji.
package unnamed;

import android.util.SparseArray;

public final class EmojiTrieNode {
    public final SparseArray<EmojiTrieNode> children;
    public EmojiMetadata data;

    public EmojiTrieNode(int capacity) {
        children = new SparseArray<>(capacity);
    }

    // Adds the codepoints start..end (inclusive) of the metadata below this node.
    public void put(EmojiMetadata metadata, int start, int end) {
        int codepoint = metadata.getCodepointAt(start);
        EmojiTrieNode node = children.get(codepoint);
        if (node == null) {
            node = new EmojiTrieNode(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.put(metadata, start + 1, end);
        } else {
            node.data = metadata;
        }
    }
}
