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
    private static final la PROCESSOR = new la(new lg(mj.c()));
    private static final jc SERVER = new jc(false, false);
    private static final iv NO_WRITES = new iv();

    private static kz emptyIncompleteCache() {
        kj empty = new kj(mi.a(mg.j(), mj.c()), false, false);
        return new kz(empty, empty);
    }

    private static mp node(Object... keysAndValues) {
        mp node = mg.j();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            node = node.a(new gh(ls.a((String) keysAndValues[i])), lu.leaf(keysAndValues[i + 1]));
        }
        return node;
    }

    /** Child events sorted (their order is not fixed), then the value event, which must be last. */
    private static List<String> events(ld result) {
        List<String> names = new ArrayList<>();
        for (kl change : result.b) {
            names.add(change.b() == ko.VALUE ? "VALUE" : change.b() + " " + change.a());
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
        ld root = PROCESSOR.a(emptyIncompleteCache(), new je(SERVER, gh.a(), node("a", 1, "b", 2)), NO_WRITES, null);
        assertEquals(Arrays.asList("CHILD_ADDED a", "CHILD_ADDED b", "VALUE"), events(root));
        assertTrue(root.a.a().a());
        assertEquals(node("a", 1, "b", 2), root.a.a().c());

        ld child = PROCESSOR.a(root.a, new je(SERVER, new gh(ls.a("b")), lu.leaf(3)), NO_WRITES, null);
        assertEquals(Arrays.asList("CHILD_CHANGED b", "VALUE"), events(child));
        assertEquals(lu.leaf(3), child.b.get(0).c());
        assertEquals(lu.leaf(2), child.b.get(0).d());
        assertEquals(node("a", 1, "b", 3), child.a.a().c());
    }

    @Test
    public void listenCompleteCompletesTheCache() {
        ld result = PROCESSOR.a(emptyIncompleteCache(), new ja(jb.ListenComplete, SERVER, gh.a()), NO_WRITES, null);
        assertEquals(Collections.singletonList("VALUE"), events(result));
        assertTrue(result.a.a().a());
        assertTrue(result.a.c().a());
    }

    @Test
    public void accumulatorMergesEventsPerChild() {
        ls key = ls.a("a");
        lf removedThenAdded = new lf();
        removedThenAdded.a(kl.b(key, lu.leaf(1)));
        removedThenAdded.a(kl.a(key, lu.leaf(2)));
        List<kl> merged = removedThenAdded.a();
        assertEquals(1, merged.size());
        assertEquals(ko.CHILD_CHANGED, merged.get(0).b());
        assertEquals(lu.leaf(2), merged.get(0).c());
        assertEquals(lu.leaf(1), merged.get(0).d());

        lf addedThenRemoved = new lf();
        addedThenRemoved.a(kl.a(key, lu.leaf(1)));
        addedThenRemoved.a(kl.b(key, lu.leaf(1)));
        assertTrue(addedThenRemoved.a().isEmpty());
    }

    @Test
    public void fieldDataComparesRawEntriesByContent() {
        l one = new l();
        one.a(new q(8, new byte[] {1, 2}));
        l same = new l();
        same.a(new q(8, new byte[] {1, 2}));
        l other = new l();
        other.a(new q(8, new byte[] {1, 3}));
        assertEquals(one, same);
        assertEquals(one.hashCode(), same.hashCode());
        assertNotEquals(one, other);
    }
}
