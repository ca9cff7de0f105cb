/*
 * Hands out integer keys for each thesaurus table from counter rows in the indexators tables.
 * Regular keys count up from 0 and hidden keys count down from -1. Each allocate call runs in its
 * own new transaction and calls find, which loads the counter row under a pessimistic write lock
 * or creates it. The call then returns the current value and steps the managed entity, so the
 * change is written when that transaction commits.
 */
package elma.th.ejb3.session;

import elma.th.ejb3.entity.IndexatorAbstract;
import elma.th.ejb3.entity.IndexatorCommonEntity;
import elma.th.ejb3.entity.IndexatorEntity;

import itd.dt.dtException;
import itd.th.vo.ejb3.session.ThKeyAllocator;

import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Session bean implementation class ThKeyAllocatorEjb
 *
 */
@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
public class ThKeyAllocatorEjb implements ThKeyAllocator {

	private static final Logger	LOG	= LogManager.getLogger(ThKeyAllocatorEjb.class);

	@PersistenceContext
	private EntityManager		entityManager;

	private IndexatorAbstract find(String thesaurusTableName, boolean common) throws dtException {
		thesaurusTableName = thesaurusTableName.toLowerCase();
		Class<? extends IndexatorAbstract> indexatorType = common ? IndexatorCommonEntity.class : IndexatorEntity.class;
		// The container-managed context must join the current transaction before the locking find
		// can run.
		entityManager.joinTransaction();
		// The lower-cased name is the primary key, so "Terms" and "terms" share one counter; the
		// write lock lasts until the caller's transaction ends, and other allocators for the same
		// row wait on it.
		IndexatorAbstract indexator = entityManager.find(indexatorType, thesaurusTableName,
				LockModeType.PESSIMISTIC_WRITE);
		if (indexator == null) {

			try {
				IndexatorAbstract idx = indexatorType.newInstance();
				idx.tbl = thesaurusTableName;
				idx.offset = 0;
				idx.vacantId = 0;
				// A new row starts both sequences, so the first calls return 0 and -1.
				idx.vacantHiddenId = -1;
				return entityManager.merge(idx);

			} catch (InstantiationException | IllegalAccessException e) {
				throw new dtException(e);
			}

		} else {
			return indexator;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see itd.th.vo.ejb3.session.ThKeyAllocator#allocateThKey(java.lang.String, boolean)
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public Integer allocateThKey(String thesaurusTableName, boolean common) throws dtException {

		try {
			// Bean-managed concurrency lets calls overlap; this monitor is the argument String
			// object itself.
			synchronized (thesaurusTableName) {
				IndexatorAbstract ia = find(thesaurusTableName, common);
				Integer vacantId = ia.vacantId;
				// Example: a stored value of 5 is returned and 6 is left for the next call.
				ia.vacantId++;
				return vacantId;
			}
		} catch (dtException e) {
			LOG.error("Can't allocate thesaurus primary key for table '" + thesaurusTableName + "'", e);
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see itd.th.vo.ejb3.session.ThKeyAllocator#allocateThHiddenKey(java.lang.String, boolean)
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public Integer allocateThHiddenKey(String thesaurusTableName, boolean common) throws dtException {

		try {

			synchronized (thesaurusTableName) {
				IndexatorAbstract ia = find(thesaurusTableName, common);
				Integer vacantHiddenId = ia.vacantHiddenId;
				// Hidden keys move the other way: -1, then -2, and so on.
				ia.vacantHiddenId--;
				return vacantHiddenId;
			}

		} catch (dtException e) {
			LOG.error("Can't allocate thesaurus hidden key for table '" + thesaurusTableName + "'", e);
			throw e;
		}
	}

}
