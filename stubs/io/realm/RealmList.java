// Stand-in for Realm's RealmList (Realm is not usable on a desktop JVM, see io.realm.Realm): a plain
// list; the in-memory Realm stores the objects it holds when its owner is saved or committed.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
