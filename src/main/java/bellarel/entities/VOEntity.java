/*
 * Base for entity wrappers around an Integer-keyed dtVO; getId delegates to the wrapped VO's
 * primary key.
 */
package bellarel.entities;

import itd.dt.requests.dtVO;
import itd.th.vo.ThClass;

public abstract class VOEntity<C extends ThClass> {
    private final dtVO<Integer, C> vo;
    public VOEntity(dtVO<Integer, C> vo){
        this.vo = vo;
    }
    public dtVO<Integer, C> getVO(){
        return vo;
    }
    public Integer getId(){
        return getVO().getPrimaryKey();
    }
}
