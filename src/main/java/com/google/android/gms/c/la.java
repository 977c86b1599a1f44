package com.google.android.gms.c;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Applies one operation to a view cache and returns the new cache with the change events it
 * produced, using the strategy a for filtering and event generation.
 */
public final class la {
    /**
     * Shared empty child source for paths with no other place to look up children.
     */
    private static lj b = new lb();
    private final li a;

    public la(li strategy) {
        this.a = strategy;
    }

    /**
     * Applies a merge to the server cache child by child, first for children the server node
     * already has, then for the rest, so updates to existing children are processed before
     * additions.
     */
    private final kz a(kz viewCache, gh path, fq changedChildren, iv writes, mp completeCache, boolean useOwnStrategy, lf accumulator) {
        // A filtered server cache that is not fully initialized cannot take a merge meaningfully,
        // so the cache is returned unchanged.
        if (viewCache.c().c().b() && !viewCache.c().a()) {
            return viewCache;
        }
        fq merge = path.h() ? changedChildren : fq.a().a(path, changedChildren);
        mp serverNode = viewCache.c().c();
        Map<ls, fq> children = merge.d();
        kz result = viewCache;
        for (Map.Entry<ls, fq> entry : children.entrySet()) {
            ls childKey = entry.getKey();
            if (serverNode.a(childKey)) {
                result = a(result, new gh(childKey), entry.getValue().a(serverNode.c(childKey)), writes, completeCache, useOwnStrategy, accumulator);
            }
        }
        for (Map.Entry<ls, fq> entry2 : children.entrySet()) {
            boolean skip;
            ls childKey2 = entry2.getKey();
            fq childMerge = entry2.getValue();
            // checked against the cache as it was before the first pass
            if (viewCache.c().a(childKey2) || childMerge.b() != null) {
                skip = false;
            } else {
                skip = true;
            }
            // Second pass: only children absent from the server node, and only if they are already
            // cached or the merge sets a value directly for them.
            if (!(serverNode.a(childKey2) || skip)) {
                result = a(result, new gh(childKey2), entry2.getValue().a(serverNode.c(childKey2)), writes, completeCache, useOwnStrategy, accumulator);
            }
        }
        return result;
    }

    /**
     * Recomputes the event cache at path from the server cache plus pending writes; a shadowing
     * write at path means the visible data cannot change, so nothing is done.
     */
    private final kz a(kz viewCache, gh path, iv writes, lj source, lf accumulator) {
        kj eventCache = viewCache.a();
        if (writes.a(path) != null) {
            return viewCache;
        }
        mi node;
        if (path.h()) {
            mp complete;
            // A filtered server cache is incomplete, so only complete server data, else an empty
            // node, is overlaid with the writes.
            if (viewCache.c().b()) {
                mp serverNode = viewCache.d();
                complete = writes.b(!(serverNode instanceof lu) ? mg.j() : serverNode);
            } else {
                complete = writes.a(viewCache.d());
            }
            node = this.a.a(viewCache.a().d(), mi.a(complete, this.a.b()), accumulator);
        } else {
            ls childKey = path.d();
            // A priority key changes only the priority of the event node, not its children.
            if (childKey.e()) {
                mp updated = writes.a(path, eventCache.c(), viewCache.c().c());
                node = updated != null ? this.a.a(eventCache.d(), updated) : eventCache.d();
            } else {
                gh childPath = path.e();
                mp child;
                if (eventCache.a(childKey)) {
                    mp serverNode = viewCache.c().c();
                    mp update = writes.a(path, eventCache.c(), serverNode);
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
        // The event cache becomes complete once it already was or the whole root was recomputed.
        return viewCache.a(node, eventCache.a() || path.h(), this.a.c());
    }

    /**
     * Applies a user overwrite to the event cache; the server cache is not touched.
     */
    private final kz a(kz viewCache, gh path, mp changedSnap, iv writes, mp completeCache, lf accumulator) {
        kj eventCache = viewCache.a();
        lj source = new le(writes, viewCache, completeCache);
        if (path.h()) {
            mi node = mi.a(changedSnap, this.a.b());
            return viewCache.a(this.a.a(viewCache.a().d(), node, accumulator), true, this.a.c());
        }
        ls childKey = path.d();
        if (childKey.e()) {
            return viewCache.a(this.a.a(viewCache.a().d(), changedSnap), eventCache.a(), eventCache.b());
        }
        gh childPath = path.e();
        mp oldChild = eventCache.c().c(childKey);
        mp newChild;
        if (childPath.h()) {
            newChild = changedSnap;
        } else {
            newChild = source.a(childKey);
            if (newChild != null) {
                // Skips applying a priority write onto a child that is empty, which would
                // otherwise create a node holding only a priority.
                if (!childPath.g().e() || !newChild.a(childPath.f()).b()) {
                    newChild = newChild.a(childPath, changedSnap);
                }
            } else {
                newChild = mg.j();
            }
        }
        // Unchanged children produce no event and leave the cache as is.
        if (!oldChild.equals(newChild)) {
            viewCache = viewCache.a(this.a.a(eventCache.d(), childKey, newChild, childPath, source, accumulator), eventCache.a(), this.a.c());
        }
        return viewCache;
    }

    /**
     * Applies a server overwrite, then refreshes the event cache from it; useOwnStrategy false
     * substitutes the strategy's alternate.
     */
    private final kz a(kz viewCache, gh path, mp changedSnap, iv writes, mp completeCache, boolean useOwnStrategy, lf accumulator) {
        kj serverCache = viewCache.c();
        li strategy;
        if (useOwnStrategy) {
            strategy = this.a;
        } else {
            strategy = this.a.a();
        }
        mi node;
        if (path.h()) {
            node = strategy.a(serverCache.d(), mi.a(changedSnap, strategy.b()), null);
        } else if (strategy.c() && !serverCache.b()) {
            ls childKey = path.d();
            gh childPath = path.e();
            mp updatedChild = serverCache.c().c(childKey).a(childPath, changedSnap);
            mi updated = serverCache.d().a(childKey, updatedChild);
            node = strategy.a(serverCache.d(), updated, null);
        } else {
            ls childKey = path.d();
            // A deep update under a child that is not cached cannot be placed, so it is dropped.
            if (!serverCache.a(path) && path.i() > 1) {
                return viewCache;
            }
            gh childPath = path.e();
            mp updatedChild = serverCache.c().c(childKey).a(childPath, changedSnap);
            node = childKey.e() ? strategy.a(serverCache.d(), updatedChild) : strategy.a(serverCache.d(), childKey, updatedChild, childPath, b, null);
        }
        kz updatedCache = viewCache.b(node, serverCache.a() || path.h(), strategy.c());
        return a(updatedCache, path, writes, new le(writes, updatedCache, completeCache), accumulator);
    }

    private static boolean a(kz viewCache, ls childKey) {
        return viewCache.a().a(childKey);
    }

    /**
     * Entry point. Events from children gather in the accumulator; a value event is appended at
     * the end when the event cache is complete and anything visible changed.
     */
    public final ld a(kz viewCache, ja operation, iv writes, mp completeCache) {
        lf accumulator = new lf();
        kz result;
        switch (operation.e()) {
            case Overwrite: {
                je overwrite = (je) operation;
                // Overwrite from the user versus from the server.
                if (overwrite.d().a()) {
                    result = a(viewCache, overwrite.c(), overwrite.a(), writes, completeCache, accumulator);
                    break;
                }
                // The own strategy is used for tagged operations, or for a filtered cache when the
                // write is below the root.
                result = a(viewCache, overwrite.c(), overwrite.a(), writes, completeCache, overwrite.d().b() || (viewCache.c().b() && !overwrite.c().h()), accumulator);
                break;
            }
            case Merge: {
                iz merge = (iz) operation;
                // For user merges, children already in the event cache are applied first, then new
                // ones.
                if (merge.d().a()) {
                    gh path = merge.c();
                    fq children = merge.a();
                    Iterator<Map.Entry<gh, mp>> it = children.iterator();
                    result = viewCache;
                    while (it.hasNext()) {
                        Map.Entry<gh, mp> entry = it.next();
                        gh childPath = path.a(entry.getKey());
                        if (a(viewCache, childPath.d())) {
                            result = a(result, childPath, entry.getValue(), writes, completeCache, accumulator);
                        }
                    }
                    for (Map.Entry<gh, mp> entry2 : children) {
                        gh childPath2 = path.a(entry2.getKey());
                        if (!a(viewCache, childPath2.d())) {
                            result = a(result, childPath2, entry2.getValue(), writes, completeCache, accumulator);
                        }
                    }
                    break;
                }
                boolean useOwnStrategy = merge.d().b() || viewCache.c().b();
                result = a(viewCache, merge.c(), merge.a(), writes, completeCache, useOwnStrategy, accumulator);
                break;
            }
            case AckUserWrite: {
                ix ack = (ix) operation;
                // Acknowledgement that keeps the write: replays the server data it touched so the
                // event cache reflects the server again.
                if (!ack.b()) {
                    gh path = ack.c();
                    jy<Boolean> affectedTree = ack.a();
                    if (writes.a(path) != null) {
                        result = viewCache;
                        break;
                    }
                    boolean filtered = viewCache.c().b();
                    kj serverCache = viewCache.c();
                    if (affectedTree.b() != null) {
                        // A complete server cache at path is re-sent as an overwrite.
                        if ((path.h() && serverCache.a()) || serverCache.a(path)) {
                            result = a(viewCache, path, serverCache.c().a(path), writes, completeCache, filtered, accumulator);
                            break;
                        }
                        if (path.h()) {
                            fq changes = fq.a();
                            for (mo child : serverCache.c()) {
                                changes = changes.a(child.c(), child.d());
                            }
                            result = a(viewCache, path, changes, writes, completeCache, filtered, accumulator);
                            break;
                        }
                        result = viewCache;
                        break;
                    }
                    fq changes = fq.a();
                    for (Map.Entry<gh, Boolean> entry : affectedTree) {
                        gh relativePath = entry.getKey();
                        gh fullPath = path.a(relativePath);
                        if (serverCache.a(fullPath)) {
                            changes = changes.a(relativePath, serverCache.c().a(fullPath));
                        }
                    }
                    result = a(viewCache, path, changes, writes, completeCache, filtered, accumulator);
                    break;
                }
                gh path = ack.c();
                if (writes.a(path) != null) {
                    result = viewCache;
                    break;
                }
                lj source = new le(writes, viewCache, completeCache);
                mi node = viewCache.a().d();
                // Revert of a write under one ordinary child: that child is recomputed from writes
                // and server data.
                if (!path.h() && !path.d().e()) {
                    ls childKey = path.d();
                    mp child = writes.a(childKey, viewCache.c());
                    if (child == null && viewCache.c().a(childKey)) {
                        child = node.a().c(childKey);
                    }
                    if (child != null) {
                        node = this.a.a(node, childKey, child, path.e(), source, accumulator);
                    } else if (child == null && viewCache.a().c().a(childKey)) {
                        // The child is gone everywhere but still shown, so it is removed from the
                        // event cache.
                        node = this.a.a(node, childKey, mg.j(), path.e(), source, accumulator);
                    }
                    if (node.a().b() && viewCache.c().a()) {
                        mp complete = writes.a(viewCache.d());
                        if (complete.e()) {
                            node = this.a.a(node, mi.a(complete, this.a.b()), accumulator);
                        }
                    }
                } else {
                    mp complete = viewCache.c().a() ? writes.a(viewCache.d()) : writes.b(viewCache.c().c());
                    node = this.a.a(node, mi.a(complete, this.a.b()), accumulator);
                }
                result = viewCache.a(node, viewCache.c().a() || writes.a(gh.a()) != null, this.a.c());
                break;
            }
            case ListenComplete: {
                gh path = operation.c();
                kj serverCache = viewCache.c();
                // Marks the server cache complete at root and recomputes the events with no child
                // source.
                result = a(viewCache.b(serverCache.d(), serverCache.a() || path.h(), serverCache.b()), path, writes, b, accumulator);
                break;
            }
            default: {
                String valueOf = String.valueOf(operation.e());
                throw new AssertionError(new StringBuilder(String.valueOf(valueOf).length() + 19).append("Unknown operation: ").append(valueOf).toString());
            }
        }
        List<kl> changes = new ArrayList<>(accumulator.a());
        kj eventCache = result.a();
        if (eventCache.a()) {
            boolean leafOrEmpty = eventCache.c().e() || eventCache.c().b();
            // A value event fires on any child event, on first completion, on a change to a leaf
            // or empty value, or on a priority change.
            if (!changes.isEmpty() || !viewCache.a().a() || (leafOrEmpty && !eventCache.c().equals(viewCache.b()))
                    || !eventCache.c().f().equals(viewCache.b().f())) {
                changes.add(kl.a(eventCache.d()));
            }
        }
        return new ld(result, changes);
    }
}
