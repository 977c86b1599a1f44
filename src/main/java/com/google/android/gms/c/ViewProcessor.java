/*
 * Applies one Operation to a ViewCache through the NodeFilter in a and returns the new cache
 * together with the changes it raised. applyOperation picks a path by operation type. User
 * overwrites and merges change the event cache (viewCache.a()) directly. Server overwrites and
 * merges update the server cache (viewCache.c()) and then rebuild the event cache from it.
 * Acknowledgements either re-apply server data or recompute the cache from writes. Every path
 * reports into one ChildChangeAccumulator created per call.
 */
package com.google.android.gms.c;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ViewProcessor {
    /**
     * A shared source that returns null for every lookup, passed by the server-overwrite child
     * update and by ListenComplete.
     */
    private static CompleteChildSource b = new NoCompleteChildSource();
    private final NodeFilter a;

    public ViewProcessor(NodeFilter strategy) {
        this.a = strategy;
    }

    private final ViewCache a(ViewCache viewCache, Path path, CompoundWrite changedChildren, WriteTreeRef writes, Node completeCache, boolean useOwnStrategy, ChildChangeAccumulator accumulator) {
        // No merge is applied when the server node reports b() while viewCache.c().a() is false.
        if (viewCache.c().c().b() && !viewCache.c().a()) {
            return viewCache;
        }
        // The merge is re-rooted at path so the loops below can split it by top-level child key.
        CompoundWrite merge = path.isEmpty() ? changedChildren : CompoundWrite.emptyWrite().addWrites(path, changedChildren);
        Node serverNode = viewCache.c().c();
        // serverNode is read once here, so each child's write is applied to the child as it was
        // before this merge, not as an earlier iteration changed it.
        Map<ChildKey, CompoundWrite> children = merge.childCompoundWrites();
        ViewCache result = viewCache;
        for (Map.Entry<ChildKey, CompoundWrite> entry : children.entrySet()) {
            ChildKey childKey = entry.getKey();
            if (serverNode.a(childKey)) {
                result = a(result, new Path(childKey), entry.getValue().apply(serverNode.c(childKey)), writes, completeCache, useOwnStrategy, accumulator);
            }
        }
        // Second pass: children absent from serverNode, but only those viewCache.c().a() already
        // knows or whose write has b() set; all others are skipped.
        for (Map.Entry<ChildKey, CompoundWrite> entry2 : children.entrySet()) {
            boolean skip;
            ChildKey childKey2 = entry2.getKey();
            CompoundWrite childMerge = entry2.getValue();
            // checked against the cache as it was before the first pass
            if (viewCache.c().a(childKey2) || childMerge.b() != null) {
                skip = false;
            } else {
                skip = true;
            }
            if (!(serverNode.a(childKey2) || skip)) {
                result = a(result, new Path(childKey2), entry2.getValue().apply(serverNode.c(childKey2)), writes, completeCache, useOwnStrategy, accumulator);
            }
        }
        return result;
    }

    /**
     * Rebuilds the event cache after a server-side change at path, and returns viewCache unchanged
     * when writes.a(path) finds anything there.
     */
    private final ViewCache generateEventCacheAfterServerEvent(ViewCache viewCache, Path path, WriteTreeRef writes, CompleteChildSource source, ChildChangeAccumulator accumulator) {
        CacheNode eventCache = viewCache.a();
        if (writes.a(path) != null) {
            return viewCache;
        }
        IndexedNode node;
        if (path.isEmpty()) {
            Node complete;
            // At the root, the complete node comes from writes. When viewCache.c().b() holds, it
            // is built from the server node's children, or from an empty node if the server node
            // is not a ChildrenNode. Otherwise it comes from writes.a(viewCache.d()).
            if (viewCache.c().b()) {
                Node serverNode = viewCache.d();
                complete = writes.calcCompleteEventChildren(!(serverNode instanceof ChildrenNode) ? EmptyNode.Empty() : serverNode);
            } else {
                complete = writes.a(viewCache.d());
            }
            node = this.a.a(viewCache.a().d(), IndexedNode.from(complete, this.a.getIndex()), accumulator);
        } else {
            ChildKey childKey = path.getFront();
            // A front key with e() set is handled as a whole-node replace through the filter, and
            // only when writes produce a value.
            if (childKey.e()) {
                Node updated = writes.calcEventCacheAfterServerOverwrite(path, eventCache.c(), viewCache.c().c());
                node = updated != null ? this.a.a(eventCache.d(), updated) : eventCache.d();
            } else {
                Path childPath = path.popFront();
                Node child;
                // A child already in the event cache is patched at childPath with what writes
                // compute. Otherwise writes.a(childKey, viewCache.c()) supplies the child, and a
                // null result leaves the node as it is.
                if (eventCache.a(childKey)) {
                    Node serverNode = viewCache.c().c();
                    Node update = writes.calcEventCacheAfterServerOverwrite(path, eventCache.c(), serverNode);
                    if (update != null) {
                        child = eventCache.c().c(childKey).a(childPath, update);
                    } else {
                        child = eventCache.c().c(childKey);
                    }
                } else {
                    child = writes.a(childKey, viewCache.c());
                }
                node = child != null ? this.a.a(eventCache.d(), childKey, child, childPath, source, accumulator) : eventCache.d();
            }
        }
        return viewCache.a(node, eventCache.a() || path.isEmpty(), this.a.c());
    }

    /**
     * Applies a user overwrite directly to the event cache; child lookups go through a
     * WriteTreeCompleteChildSource over writes, viewCache and completeCache.
     */
    private final ViewCache a(ViewCache viewCache, Path path, Node changedSnap, WriteTreeRef writes, Node completeCache, ChildChangeAccumulator accumulator) {
        CacheNode eventCache = viewCache.a();
        CompleteChildSource source = new WriteTreeCompleteChildSource(writes, viewCache, completeCache);
        if (path.isEmpty()) {
            IndexedNode node = IndexedNode.from(changedSnap, this.a.getIndex());
            return viewCache.a(this.a.a(viewCache.a().d(), node, accumulator), true, this.a.c());
        }
        ChildKey childKey = path.getFront();
        if (childKey.e()) {
            return viewCache.a(this.a.a(viewCache.a().d(), changedSnap), eventCache.a(), eventCache.b());
        }
        Path childPath = path.popFront();
        Node oldChild = eventCache.c().c(childKey);
        Node newChild;
        if (childPath.isEmpty()) {
            newChild = changedSnap;
        } else {
            // For a deeper path, the whole child is first taken from the source and changedSnap is
            // set at childPath; a missing child starts from an empty node.
            newChild = source.getCompleteChild(childKey);
            if (newChild != null) {
                // The write is not applied when childPath ends in an e() key and the node at its
                // parent reports b().
                if (!childPath.getBack().e() || !newChild.a(childPath.getParent()).b()) {
                    newChild = newChild.a(childPath, changedSnap);
                }
            } else {
                newChild = EmptyNode.Empty();
            }
        }
        if (!oldChild.equals(newChild)) {
            viewCache = viewCache.a(this.a.a(eventCache.d(), childKey, newChild, childPath, source, accumulator), eventCache.a(), this.a.c());
        }
        return viewCache;
    }

    /**
     * Applies a server overwrite to the server cache with a null accumulator, so events come only
     * from rebuilding the event cache afterwards.
     */
    private final ViewCache a(ViewCache viewCache, Path path, Node changedSnap, WriteTreeRef writes, Node completeCache, boolean useOwnStrategy, ChildChangeAccumulator accumulator) {
        CacheNode serverCache = viewCache.c();
        NodeFilter strategy;
        if (useOwnStrategy) {
            strategy = this.a;
        } else {
            strategy = this.a.a();
        }
        IndexedNode node;
        if (path.isEmpty()) {
            node = strategy.a(serverCache.d(), IndexedNode.from(changedSnap, strategy.getIndex()), null);
        } else if (strategy.c() && !serverCache.b()) {
            ChildKey childKey = path.getFront();
            Path childPath = path.popFront();
            Node updatedChild = serverCache.c().c(childKey).a(childPath, changedSnap);
            IndexedNode updated = serverCache.d().a(childKey, updatedChild);
            node = strategy.a(serverCache.d(), updated, null);
        } else {
            ChildKey childKey = path.getFront();
            // An update more than one level deep under a path that serverCache.a() does not cover
            // is dropped; example: path x/y with no coverage returns viewCache.
            if (!serverCache.a(path) && path.size() > 1) {
                return viewCache;
            }
            Path childPath = path.popFront();
            Node updatedChild = serverCache.c().c(childKey).a(childPath, changedSnap);
            node = childKey.e() ? strategy.a(serverCache.d(), updatedChild) : strategy.a(serverCache.d(), childKey, updatedChild, childPath, b, null);
        }
        // The new server cache keeps its a() flag, or gains it on a root write, before the event
        // cache is rebuilt over updatedCache.
        ViewCache updatedCache = viewCache.updateServerSnap(node, serverCache.a() || path.isEmpty(), strategy.c());
        return generateEventCacheAfterServerEvent(updatedCache, path, writes, new WriteTreeCompleteChildSource(writes, updatedCache, completeCache), accumulator);
    }

    private static boolean cacheHasChild(ViewCache viewCache, ChildKey childKey) {
        // Checks the event cache for the child. Callers pass the original viewCache, so the split
        // into two passes does not shift as results change.
        return viewCache.a().a(childKey);
    }

    /**
     * Dispatches on the operation type; any type outside the four cases throws AssertionError (19
     * is the length of its message prefix).
     */
    public final ProcessorResult applyOperation(ViewCache viewCache, Operation operation, WriteTreeRef writes, Node completeCache) {
        ChildChangeAccumulator accumulator = new ChildChangeAccumulator();
        ViewCache result;
        switch (operation.getType()) {
            case Overwrite: {
                Overwrite overwrite = (Overwrite) operation;
                // User overwrites skip the server cache and go straight to the event cache.
                if (overwrite.getSource().isFromUser()) {
                    result = a(viewCache, overwrite.getPath(), overwrite.getSnapshot(), writes, completeCache, accumulator);
                    break;
                }
                // Server overwrites use the filter itself when tagged, or when viewCache.c().b()
                // holds and the path is not the root; otherwise they use this.a.a().
                result = a(viewCache, overwrite.getPath(), overwrite.getSnapshot(), writes, completeCache, overwrite.getSource().isTagged() || (viewCache.c().b() && !overwrite.getPath().isEmpty()), accumulator);
                break;
            }
            case Merge: {
                Merge merge = (Merge) operation;
                if (merge.getSource().isFromUser()) {
                    Path path = merge.getPath();
                    CompoundWrite children = merge.getChildren();
                    Iterator<Map.Entry<Path, Node>> it = children.iterator();
                    result = viewCache;
                    while (it.hasNext()) {
                        Map.Entry<Path, Node> entry = it.next();
                        Path childPath = path.child(entry.getKey());
                        // User merge, first pass: entries whose front key is already in the event
                        // cache. A second pass then applies the rest.
                        if (cacheHasChild(viewCache, childPath.getFront())) {
                            result = a(result, childPath, entry.getValue(), writes, completeCache, accumulator);
                        }
                    }
                    for (Map.Entry<Path, Node> entry2 : children) {
                        Path childPath2 = path.child(entry2.getKey());
                        if (!cacheHasChild(viewCache, childPath2.getFront())) {
                            result = a(result, childPath2, entry2.getValue(), writes, completeCache, accumulator);
                        }
                    }
                    break;
                }
                // Server merges use the filter itself when tagged or when viewCache.c().b() holds,
                // with no exception for the root.
                boolean useOwnStrategy = merge.getSource().isTagged() || viewCache.c().b();
                result = a(viewCache, merge.getPath(), merge.getChildren(), writes, completeCache, useOwnStrategy, accumulator);
                break;
            }
            case AckUserWrite: {
                AckUserWrite ack = (AckUserWrite) operation;
                if (!ack.isRevert()) {
                    Path path = ack.getPath();
                    ImmutableTree<Boolean> affectedTree = ack.getAffectedTree();
                    // If writes.a(path) returns anything, the acknowledgement changes nothing.
                    if (writes.a(path) != null) {
                        result = viewCache;
                        break;
                    }
                    boolean filtered = viewCache.c().b();
                    CacheNode serverCache = viewCache.c();
                    // With a value at the affected tree's root, the server data at path is
                    // re-applied. It becomes an overwrite when serverCache covers the path, a
                    // merge of every server child at an uncovered root, and nothing anywhere else.
                    if (affectedTree.getValue() != null) {
                        if ((path.isEmpty() && serverCache.a()) || serverCache.a(path)) {
                            result = a(viewCache, path, serverCache.c().a(path), writes, completeCache, filtered, accumulator);
                            break;
                        }
                        if (path.isEmpty()) {
                            CompoundWrite changes = CompoundWrite.emptyWrite();
                            for (NamedNode child : serverCache.c()) {
                                changes = changes.a(child.c(), child.d());
                            }
                            result = a(viewCache, path, changes, writes, completeCache, filtered, accumulator);
                            break;
                        }
                        result = viewCache;
                        break;
                    }
                    CompoundWrite changes = CompoundWrite.emptyWrite();
                    // Otherwise only the affected subpaths that serverCache.a() covers are
                    // collected, keyed relative to path, and applied as one merge.
                    for (Map.Entry<Path, Boolean> entry : affectedTree) {
                        Path relativePath = entry.getKey();
                        Path fullPath = path.child(relativePath);
                        if (serverCache.a(fullPath)) {
                            changes = changes.a(relativePath, serverCache.c().a(fullPath));
                        }
                    }
                    result = a(viewCache, path, changes, writes, completeCache, filtered, accumulator);
                    break;
                }
                // Revert: the event cache is recomputed from writes and the caches instead of
                // replaying a server node.
                Path path = ack.getPath();
                if (writes.a(path) != null) {
                    result = viewCache;
                    break;
                }
                CompleteChildSource source = new WriteTreeCompleteChildSource(writes, viewCache, completeCache);
                IndexedNode node = viewCache.a().d();
                if (!path.isEmpty() && !path.getFront().e()) {
                    ChildKey childKey = path.getFront();
                    // The child comes from writes, or else from the event node when viewCache.c()
                    // has it. If neither gives one but the event cache had the child, it is set to
                    // an empty node.
                    Node child = writes.a(childKey, viewCache.c());
                    if (child == null && viewCache.c().a(childKey)) {
                        child = node.a().c(childKey);
                    }
                    if (child != null) {
                        node = this.a.a(node, childKey, child, path.popFront(), source, accumulator);
                    } else if (child == null && viewCache.a().c().a(childKey)) {
                        node = this.a.a(node, childKey, EmptyNode.Empty(), path.popFront(), source, accumulator);
                    }
                    // If the event node now reports b() while the server cache has a(), the whole
                    // node is recomputed from writes, provided that result has e().
                    if (node.a().b() && viewCache.c().a()) {
                        Node complete = writes.a(viewCache.d());
                        if (complete.e()) {
                            node = this.a.a(node, IndexedNode.from(complete, this.a.getIndex()), accumulator);
                        }
                    }
                } else {
                    // For a root path or an e() front key, the whole event node is rebuilt from
                    // writes, over viewCache.d() or over the server children.
                    Node complete = viewCache.c().a() ? writes.a(viewCache.d()) : writes.calcCompleteEventChildren(viewCache.c().c());
                    node = this.a.a(node, IndexedNode.from(complete, this.a.getIndex()), accumulator);
                }
                result = viewCache.a(node, viewCache.c().a() || writes.a(Path.getEmptyPath()) != null, this.a.c());
                break;
            }
            case ListenComplete: {
                Path path = operation.getPath();
                CacheNode serverCache = viewCache.c();
                // ListenComplete keeps the server node and its b() flag, sets a() on a root path,
                // and rebuilds the event cache with the shared source that answers no lookups.
                result = generateEventCacheAfterServerEvent(viewCache.updateServerSnap(serverCache.d(), serverCache.a() || path.isEmpty(), serverCache.b()), path, writes, b, accumulator);
                break;
            }
            default: {
                String valueOf = String.valueOf(operation.getType());
                throw new AssertionError(new StringBuilder(String.valueOf(valueOf).length() + 19).append("Unknown operation: ").append(valueOf).toString());
            }
        }
        // Copied so the value change can be appended after the child changes.
        List<Change> changes = new ArrayList<>(accumulator.getChanges());
        CacheNode eventCache = result.a();
        if (eventCache.a()) {
            boolean leafOrEmpty = eventCache.c().e() || eventCache.c().b();
            // Only when the event cache has a(): a value change is added if there were child
            // changes, if the old event cache lacked a(), if a leaf or b() node differs from
            // viewCache.b(), or if the f() results differ.
            if (!changes.isEmpty() || !viewCache.a().a() || (leafOrEmpty && !eventCache.c().equals(viewCache.b()))
                    || !eventCache.c().f().equals(viewCache.b().f())) {
                changes.add(Change.valueChange(eventCache.d()));
            }
        }
        return new ProcessorResult(result, changes);
    }
}
