/*
 * Process-wide registry of list and pager adapters: one lazily created instance holds a slot per
 * screen section. Callers store an adapter with a setter and later fetch the same object with the
 * matching getter, so code that did not create an adapter, such as a background-thread callback,
 * can still reach it. Every slot starts null and stays null until its setter runs, and calling a
 * setter again replaces the adapter held before.
 */
package dalmefen.videotrailer.adapter;

public class MyAdapter {

    /**
     * The four horizontal-list slots share one type; which section each one serves is decided only
     * by the caller that fills it.
     */
    private AdapterTwoWayView adapterTwTheater;
    private AdapterTwoWayView adapterTwNow;
    private AdapterTwoWayView adapterTwMost;
    private AdapterTwoWayView adapterTwComming;
    private AdapterNav adapterNav;
    private AdapterGenes adapterGenes;
    private AdapterHot adapterHot;
    /**
     * Five slots share the AdapterHot type, so the compiler cannot catch an adapter stored in the
     * wrong slot; each getter returns only what its own setter stored.
     */
    private AdapterHot adapterBookMark;
    private AdapterHot adapterSearch;
    private AdapterHot adapterListCategory;
    private AdapterHot adapterRelated;
    private AdapterCategory adapterCategory;
    private AdapterVpAds adapterVpAds;

    public AdapterTwoWayView getAdapterTwTheater() {
        return adapterTwTheater;
    }

    public void setAdapterTwTheater(AdapterTwoWayView adapterTwTheater) {
        this.adapterTwTheater = adapterTwTheater;
    }

    public AdapterTwoWayView getAdapterTwNow() {
        return adapterTwNow;
    }

    public void setAdapterTwNow(AdapterTwoWayView adapterTwNow) {
        this.adapterTwNow = adapterTwNow;
    }

    public AdapterTwoWayView getAdapterTwMost() {
        return adapterTwMost;
    }

    public void setAdapterTwMost(AdapterTwoWayView adapterTwMost) {
        this.adapterTwMost = adapterTwMost;
    }

    public AdapterTwoWayView getAdapterTwComming() {
        return adapterTwComming;
    }

    public void setAdapterTwComming(AdapterTwoWayView adapterTwComming) {
        this.adapterTwComming = adapterTwComming;
    }

    public AdapterNav getAdapterNav() {
        return adapterNav;
    }

    public void setAdapterNav(AdapterNav adapterNav) {
        this.adapterNav = adapterNav;
    }

    public AdapterGenes getAdapterGenes() {
        return adapterGenes;
    }

    public void setAdapterGenes(AdapterGenes adapterGenes) {
        this.adapterGenes = adapterGenes;
    }

    public AdapterHot getAdapterBookMark() {
        return adapterBookMark;
    }

    public void setAdapterBookMark(AdapterHot adapterBookMark) {
        this.adapterBookMark = adapterBookMark;
    }

    public AdapterHot getAdapterSearch() {
        return adapterSearch;
    }

    public void setAdapterSearch(AdapterHot adapterSearch) {
        this.adapterSearch = adapterSearch;
    }

    public AdapterHot getAdapterListCategory() {
        return adapterListCategory;
    }

    public void setAdapterListCategory(AdapterHot adapterListCategory) {
        this.adapterListCategory = adapterListCategory;
    }

    public AdapterHot getAdapterRelated() {
        return adapterRelated;
    }

    public void setAdapterRelated(AdapterHot adapterRelated) {
        this.adapterRelated = adapterRelated;
    }

    public AdapterVpAds getAdapterVpAds() {
        return adapterVpAds;
    }

    public void setAdapterVpAds(AdapterVpAds adapterVpAds) {
        this.adapterVpAds = adapterVpAds;
    }

    public AdapterCategory getAdapterCategory() {
        return adapterCategory;
    }

    public void setAdapterCategory(AdapterCategory adapterCategory) {
        this.adapterCategory = adapterCategory;
    }

    public AdapterHot getAdapterHot() {

        return adapterHot;
    }

    public void setAdapterHot(AdapterHot adapterHot) {
        this.adapterHot = adapterHot;
    }

    //SingleTon
    public static volatile MyAdapter myAdapter = null;

    /**
     * Double-checked locking: the outer unsynchronized check skips the lock once the instance
     * exists, and the inner check stops two threads that both saw null from each creating an
     * instance. The volatile field makes the fully constructed object visible to other threads.
     * Because the field is public and non-final, it can also be read or replaced directly without
     * going through this method.
     */
    public static MyAdapter getInstance() {
        if (myAdapter == null) {
            synchronized (MyAdapter.class) {
                if (myAdapter == null) {
                    myAdapter = new MyAdapter();
                }
            }
        }
        return myAdapter;
    }
}
