/*
 * Agent for OperResourceEntity rows that narrows every lookup to one operation and shows each
 * row's abstract resource by name. Call setOperationId before locating, because
 * getMandatoryOptions builds its equality condition from the stored value at call time.
 * makeRefRequests asks for the abstract resource records referenced by the main result. The
 * resourceName column resolves its text through those records. getDefaultQueryProperies adds
 * quantity to the parent's property list.
 */
package bellarel.thesauri.operresources;

import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.dt.vo.dtUniversalField;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;
import itd.th.vo.ThRealClassPool;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.OperResourceEntity;
import bellarel.thesauri.abstractresources.thAbstractResourcesAgent;
import bellarel.thesauri.thBellarelAgent;

public class thOperResourcesAgent extends thBellarelAgent<ThClass<OperResourceEntity>> {

	static Logger _logger = Logger.getLogger(thOperResourcesAgent.class);

	private Integer _operationId;

	/**
	 * Extends the parent's mandatory options with an equality condition on operationId, built from
	 * the current value of _operationId.
	 */
	@Override
	public thLocateOptionsSet getMandatoryOptions() {
		thLocateOptionsSet optionsSet = super.getMandatoryOptions();
		optionsSet.add(thBooleanEqual.getInstanceIfExists(this, "operationId",
				getOperationId(), true));
		return optionsSet;
	}

	public Integer getOperationId() {
		return _operationId;
	}

	public void setOperationId(Integer worderId) {
		_operationId = worderId;
	}

	/**
	 * Adds one request for abstract resource records, keyed by the abstractResourceId values of
	 * the main request's tally, so that the referenced rows arrive in the same result set as the
	 * operation resources.
	 */
	@Override
	public void makeRefRequests(dtRequestSet pRequestSet,
			dtRequestTally pRequestTally, dtRequest pMainRequest) {
		pRequestSet
				.add(new dtVORequest(new dtRefKey(pRequestTally,
						new dtVOPropAlias<Integer>("abstractResourceId")),
						new thAbstractResourcesAgent().getVOClass()));
	}

	/**
	 * The resourceName column is a reference field: it follows OperResourceEntity's abstract
	 * resource id into the abstract resource class and shows that record's name as a String.
	 */
	@Override
	public void defineVOArrayColumns() {
		super.defineVOArrayColumns();
		// ----> resourceName
		dtField abstractResourceField = new dtField<Integer>(
				ThRealClassPool.getCommon(OperResourceEntity.class),
				(dtUniversalField) OperResourceEntity.FLD_ABSTRACT_RESOURCE_ID);
		addVOArrayColumn(
				"bellarel.thOperResources.TableCaption.resourceName",
				new dtRefField(new thAbstractResourcesAgent().getVOClass(),
						"name", String.class, abstractResourceField), 70,
				100, 10000, true);
	}
	
	/**
	 * Appends quantity to the inherited default properties, so each loaded row also carries its
	 * quantity.
	 */
	@Override
	public ArrayList<dtVOProp> getDefaultQueryProperies() {
		ArrayList<dtVOProp> properties = super.getDefaultQueryProperies();
		properties.add(new dtVOPropAlias("quantity"));
		return properties;
	}
}
