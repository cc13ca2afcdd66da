package android.support.v4.app;

// Stand-in for the support library's FragmentTransaction, over the framework's. Commit is
// called both h() and i() by the code.

public class FragmentTransaction {
    final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** remove */
    public FragmentTransaction a(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** addToBackStack */
    public FragmentTransaction a(String name) {
        return addToBackStack(name);
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** add */
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** replace */
    public FragmentTransaction b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** commit */
    public int h() {
        return transaction.commit();
    }

    /** commit */
    public int i() {
        return transaction.commit();
    }
}
