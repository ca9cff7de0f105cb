/*
 * Holds one loaded thesaurus: its rows in load order, an index of them by primary key, and the
 * timer that tells thCache when to reload it.
 */
package itd.th.cache;

import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;

import java.util.HashMap;

public class thCacheData {

    private thCacheTimer timer;
    private dtVOArray data;
    private HashMap<Object, dtVO> hash;

    /**
     * If rows share a primary key, the index keeps only the last one. A null array becomes an
     * empty one, so getVO then returns null.
     */
    public thCacheData(thCacheTimer timer, dtVOArray data) {
        this.timer = timer;
        this.hash = new HashMap<Object, dtVO>();
        if (data != null) {
            this.data = data;
            for (dtVO vo : data.getArray()) {
                this.hash.put(vo.getPrimaryKey(), vo);
            }
        } else {
            this.data = new dtVOArray();
        }
    }

    public dtVO getVO(Object pk) {
        return this.hash.get(pk);
    }

    public dtVOArray getAll() {
        return data;
    }

    public dtVOArray getData() {
        return (data);
    }

    public thCacheTimer getTimer() {
        if (timer == null) {
            timer = new thCacheTimerBasedOnTime(null);
        }
        return timer;
    }

    public void setTimer(thCacheTimer timer) {
        this.timer = timer;
    }
}
