/*
 * An empty base class with no members, which StoragePresenter extends.
 */
package com.draverel.savefile.presenter;

public class FirebasePresenter {
}
