/*
 * Hooks that take a value object before create, delete or update and return a dtVO.
 */
package itd.dt.vo;

import itd.dt.dtException;
import itd.dt.requests.dtVO;

public interface dtLocalManager {

    dtVO preCreate(dtVO pVO) throws dtException;
    dtVO preDelete(dtVO pVO) throws dtException;

    dtVO preUpdate(dtVO pVO) throws dtException;
}
