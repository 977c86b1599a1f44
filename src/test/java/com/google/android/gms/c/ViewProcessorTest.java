package com.google.android.gms.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class ViewProcessorTest {
    private static final ViewProcessor PROCESSOR = new ViewProcessor(new IndexedFilter(KeyIndex.getInstance()));
    private static final OperationSource SERVER = new OperationSource(false, false);
    private static final WriteTreeRef NO_WRITES = new WriteTreeRef();

    private static ViewCache emptyIncompleteCache() {
        CacheNode empty = new CacheNode(IndexedNode.from(EmptyNode.Empty(), KeyIndex.getInstance()), false, false);
        return new ViewCache(empty, empty);
    }

    private static Node node(Object... keysAndValues) {
        Node node = EmptyNode.Empty();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node = node.a(new Path(ChildKey.fromString((String) keysAndValues[i])), ChildrenNode.leaf(keysAndValues[i + 1]));
        }
        return node;
    }

    /** Child events sorted (their order is not fixed), then the value event, which must be last. */
    private static List<String> events(ProcessorResult result) {
        List<String> names = new ArrayList<>();
        for (Change change : result.b) {
            names.add(change.getEventType() == EventType.VALUE ? "VALUE" : change.getEventType() + " " + change.getChildKey());
        }
        String last = names.isEmpty() ? null : names.remove(names.size() - 1);
        Collections.sort(names);
        if (last != null) {
            names.add(last);
        }
        return names;
    }

    @Test
    public void serverOverwrites() {
        ProcessorResult root = PROCESSOR.applyOperation(emptyIncompleteCache(), new Overwrite(SERVER, Path.getEmptyPath(), node("a", 1, "b", 2)), NO_WRITES, null);
        assertEquals(Arrays.asList("CHILD_ADDED a", "CHILD_ADDED b", "VALUE"), events(root));
        assertTrue(root.a.a().a());
        assertEquals(node("a", 1, "b", 2), root.a.a().c());

        ProcessorResult child = PROCESSOR.applyOperation(root.a, new Overwrite(SERVER, new Path(ChildKey.fromString("b")), ChildrenNode.leaf(3)), NO_WRITES, null);
        assertEquals(Arrays.asList("CHILD_CHANGED b", "VALUE"), events(child));
        assertEquals(ChildrenNode.leaf(3), child.b.get(0).getNode());
        assertEquals(ChildrenNode.leaf(2), child.b.get(0).getOldNode());
        assertEquals(node("a", 1, "b", 3), child.a.a().c());
    }

    @Test
    public void listenCompleteCompletesTheCache() {
        ProcessorResult result = PROCESSOR.applyOperation(emptyIncompleteCache(), new Operation(OperationType.ListenComplete, SERVER, Path.getEmptyPath()), NO_WRITES, null);
        assertEquals(Collections.singletonList("VALUE"), events(result));
        assertTrue(result.a.a().a());
        assertTrue(result.a.c().a());
    }

    @Test
    public void accumulatorMergesEventsPerChild() {
        ChildKey key = ChildKey.fromString("a");
        ChildChangeAccumulator removedThenAdded = new ChildChangeAccumulator();
        removedThenAdded.trackChildChange(Change.childRemovedChange(key, ChildrenNode.leaf(1)));
        removedThenAdded.trackChildChange(Change.childAddedChange(key, ChildrenNode.leaf(2)));
        List<Change> merged = removedThenAdded.getChanges();
        assertEquals(1, merged.size());
        assertEquals(EventType.CHILD_CHANGED, merged.get(0).getEventType());
        assertEquals(ChildrenNode.leaf(2), merged.get(0).getNode());
        assertEquals(ChildrenNode.leaf(1), merged.get(0).getOldNode());

        ChildChangeAccumulator addedThenRemoved = new ChildChangeAccumulator();
        addedThenRemoved.trackChildChange(Change.childAddedChange(key, ChildrenNode.leaf(1)));
        addedThenRemoved.trackChildChange(Change.childRemovedChange(key, ChildrenNode.leaf(1)));
        assertTrue(addedThenRemoved.getChanges().isEmpty());
    }

    @Test
    public void fieldDataComparesRawEntriesByContent() {
        FieldData one = new FieldData();
        one.addUnknownField(new UnknownFieldData(8, new byte[] {1, 2}));
        FieldData same = new FieldData();
        same.addUnknownField(new UnknownFieldData(8, new byte[] {1, 2}));
        FieldData other = new FieldData();
        other.addUnknownField(new UnknownFieldData(8, new byte[] {1, 3}));
        assertEquals(one, same);
        assertEquals(one.hashCode(), same.hashCode());
        assertNotEquals(one, other);
    }
}
