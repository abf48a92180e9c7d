/*
 * Base class for the Realm controllers: it opens the default Realm for the thread that builds it
 * and forwards save, delete and failure events to an optional RealmListener.
 */
package com.draverel.savefile.realm;

import io.realm.Realm;

public abstract class RealmController<T> {
    private RealmListener<T> mRealmListener;
    private Realm mRealm;

    public interface RealmListener<T> {
        void OnRealmSaved(T t);

        void OnRealmDeleted(T t);

        void OnFailed(String s);
    }

    public void setRealmListener(RealmListener<T> mListener) {
        this.mRealmListener = mListener;
    }

    public Realm getRealm() {
        return mRealm;
    }

    /**
     * The constructor is package-private, so only classes in this package can extend it. A Realm
     * instance is tied to the thread that opened it, so each controller must be used on that
     * thread.
     */
    RealmController() {
        if (mRealm == null) {
            mRealm = Realm.getDefaultInstance();
        }
    }

    /**
     * Each of these three helpers does nothing when no listener has been set.
     */
    final void saved(T t) {
        if (mRealmListener != null) {
            mRealmListener.OnRealmSaved(t);
        }
    }

    final void deleted(T t) {
        if (mRealmListener != null) {
            mRealmListener.OnRealmDeleted(t);
        }
    }

    final void failed(String s) {
        if (mRealmListener != null) {
            mRealmListener.OnFailed(s);
        }
    }
}
