// Stand-in for Realm's RealmObject (Realm is not usable on a desktop JVM, see io.realm.Realm): an
// object is managed when the in-memory Realm holds it as a stored row.
package io.realm;

public abstract class RealmObject {
    transient Realm managedBy;

    /** Removes this stored object, and every link to it, from its Realm; needs a write transaction. */
    public final void deleteFromRealm() {
        if (managedBy == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        managedBy.delete(this);
    }
}
