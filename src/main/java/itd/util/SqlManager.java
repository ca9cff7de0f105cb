/*
 * Static helpers that run SQL text and meta-query requests through the shared dtExecutor instance.
 * Each execute wraps one request in a fresh dtRequestSet, sends the set, and uses the tally
 * returned by add to pick that request's result out of the reply. extractResult rethrows a result
 * that carries an exception and rejects anything other than a dtVOArray. selectArray and
 * selectSingle declare a one-field hash VO class so that each returned row yields one value of the
 * requested type.
 */
package itd.util;

import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtObjectNotFoundException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLQuery;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helper class encapsulates work with {@link dtExecutor} in order to perform selects and updates mostly.
 *
 */
public class SqlManager {
	private static dtExecutor getExecutor() throws dtException {
		return dtExecutor.getInstance();
	}

	public static dtResultSet handleRequestSet(dtRequestSet requestSet) throws dtException {
		return getExecutor().handleRequestSet(requestSet);
	}

    /**
     * A missing result returns null. Any result that is not a dtVO becomes
     * dtObjectNotFoundException, which carries the server's exception when the result holds one.
     */
    public static dtVO getVOFromResultSet(
            dtResultSet resultSet, dtRequestTally requestTally) throws dtObjectNotFoundException {
        dtGeneralResult generalResult = resultSet.get(requestTally);

        if (generalResult !=null && ! (generalResult instanceof dtVO)) {
            if (generalResult instanceof dtExceptionResult) {
                throw new dtObjectNotFoundException(((dtExceptionResult)generalResult).getException());
            } else {
                throw new dtObjectNotFoundException();
            }
        }

        return (dtVO)generalResult;
    }

	public static dtVOArray execute(String sql) throws dtException {
		// Without a result class, the request is built with null, and the result is still read
		// through extractResult.
		return execute(sql, null);
	}

	public static dtVOArray execute(String sql, dtClass resultVOClass) throws dtException {
		return execute(new dtMetaQueryRequest(new mqSQLQuery(sql), resultVOClass), resultVOClass);
	}

	public static dtVOArray execute(dtMetaQueryRequest request, dtClass resultVOClass) throws dtException {
		dtRequestSet mRequestSet = new dtRequestSet();
		// The tally returned here is the only key for finding this request's result in the result
		// set the executor returns.
		dtRequestTally requestTally = mRequestSet.add(request);
		dtResultSet newResultSet = SqlManager.handleRequestSet(mRequestSet);

		return extractResult(newResultSet,requestTally);
	}

    public static <T>  T selectSingle(String sql, String fieldName, Class<T> pClass) throws dtException {
 		ArrayList<T> result = selectArray(sql, fieldName, pClass);
 		// Null stands both for no rows and for several rows: two matching rows give null rather
 		// than the first value.
 		return result.size() == 1 ? result.get(0) : null;
    }

    public static <T>  ArrayList<T> selectArray(String sql, String fieldName, Class<T> pClass) throws dtException {
		dtUniformHashVOClass hashVOClass = new dtUniformHashVOClass();
		// The field is declared and later read back under the same fieldName, and its declared
		// type is pClass.
		hashVOClass.declareField(fieldName, pClass);

		dtVOArray resultVOArray = SqlManager.execute(sql, hashVOClass);
 		ArrayList<T> result = new ArrayList<T>();
 		Iterator<dtVO> iter = resultVOArray.iterator();
 		while (iter.hasNext()) {
 			// The cast is unchecked. A value whose type differs from T surfaces only where the
 			// caller uses the element.
 			result.add((T) iter.next().getProp(new dtVOPropAlias<T>(fieldName)));
 		}
 		return result;
    }

	public static dtVOArray extractResult(dtResultSet resultSet, dtRequestTally requestTally) throws dtException {
		dtGeneralResult generalRes = resultSet.get(requestTally);
		if (generalRes instanceof dtExceptionResult) {
			throw ((dtExceptionResult)generalRes).getException();
		}
		if (generalRes instanceof dtVOArray) {
			return (dtVOArray)generalRes;
		} else if (generalRes instanceof dtExceptionResult) {
			throw ((dtExceptionResult)generalRes).getException();
		} else {
			throw new dtException("Unexpected result from server!");
		}
	}
}
