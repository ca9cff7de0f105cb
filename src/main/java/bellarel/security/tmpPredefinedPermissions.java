/*
 * Predefined permission sets, each a fresh Permissions object built when the class is initialized.
 * Guest may modify everyday business tables. Warehouse manager adds catalog tables, and admin adds
 * vehicle tables together with viewing all reports and unlocking all documents. The
 * all-permissions set grants modification of any table through the wildcard target instead of
 * listing names. Most tables appear twice, bare and prefixed with the common database name,
 * because TableBasedTarget matches names by exact string equality. For example, a class on
 * "bellarel_common.customers" is matched only by the prefixed entry, not by "customers".
 */
package bellarel.security;

import itd.security.scPermission;
import itd.th.security.thAction;

import java.security.Permissions;

import bellarel.conf.BellarelProfileXML;

public class tmpPredefinedPermissions
{
	/**
	 * Prefix for tables that live in the shared database, joined to the table name with a dot.
	 */
	private final static String commonDbName = "bellarel_common";

	public static final Permissions GUEST_PERMISSIONS;
	public static final Permissions ADMIN_PERMISSIONS;
	public static final Permissions ALL_PERMISSIONS;
	public static final Permissions WAREHOUSE_MANAGER;

	static
	{
		// Each getter builds a new set, so WAREHOUSE_MANAGER and the guest part inside
		// ADMIN_PERMISSIONS are separate objects from GUEST_PERMISSIONS. During this block the
		// guest list is built three times.
		GUEST_PERMISSIONS = getGuestPermissions();
		ADMIN_PERMISSIONS = getAdminPermissions();
		ALL_PERMISSIONS = getAllPermissions();
		WAREHOUSE_MANAGER = getWarehouseManagerPermissions();
	}

	private static Permissions getAllPermissions()
	{
		Permissions perm = new Permissions();
		// ANY_TABLE matches every ThClass, thAgent or dtVO, so no table list is needed here.
		perm.add(new scPermission(TableBasedTarget.ANY_TABLE, thAction.MODIFY_TH));
		perm.add(new scPermission(new PolicyTargetAllReports(), PolicyAction.VIEW));
		perm.add(new scPermission(new PolicyTargetAllDocuments(), PolicyAction.UNLOCK));
		return perm;
	}

	private static Permissions getAdminPermissions()
	{
		// Starts from a freshly built warehouse manager set, which already holds the guest grants,
		// and adds to it.
		Permissions perm = getWarehouseManagerPermissions();

		perm.add(new scPermission(new TableBasedTarget("autoyears"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("autoengines"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("automarks"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("automodels"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".autoyears"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".autoengines"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".automarks"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".automodels"), thAction.MODIFY_TH));

		// These two wildcard grants give admin every report view and every document unlock, the
		// same as the all-permissions set.
		perm.add(new scPermission(new PolicyTargetAllReports(), PolicyAction.VIEW));
		perm.add(new scPermission(new PolicyTargetAllDocuments(), PolicyAction.UNLOCK));
		return perm;
	}

	private static Permissions getWarehouseManagerPermissions()
	{
		// Starts from a freshly built guest set and adds catalog tables on top of it.
		Permissions perm = getGuestPermissions();

		perm.add(new scPermission(new TableBasedTarget("catnumbers"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("measunits"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("manufacturers"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("catnames"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".catnumbers"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".measunits"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".manufacturers"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".catnames"), thAction.MODIFY_TH));

		return perm;
	}

	private static Permissions getGuestPermissions()
	{
		Permissions perm = new Permissions();
		perm.add(new scPermission(new TableBasedTarget("appproperties"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("payments"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("distribution_payments"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("contractors"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("customercomponents"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("customercontacts"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("customeremails"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("customercontacts_extra"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("customeremails_extra"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("customers"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("customers_extra"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("documents"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("indexators"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("metadata"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("stocklinks"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("stocksdef"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("taxbills"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("worderjobs"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("worders"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("worderparams"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("worderexecutors"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("wordergroups"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget("worderimages"), thAction.MODIFY_TH));

		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".contractors"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".customercontacts"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".customeremails"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".customers"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".employees"), thAction.MODIFY_TH));
		perm.add(new scPermission(new TableBasedTarget(commonDbName + ".indexators"), thAction.MODIFY_TH));

		// Read on each call, but all calls run during static initialization, so the currency
		// grants stay fixed once the fields are set. The profile must be readable when this class
		// first loads, or class initialization fails.
		if(BellarelProfileXML.getIntance().isCurrencyGlobalRateEditable())
		{
			perm.add(new scPermission(new TableBasedTarget("currencies"), thAction.MODIFY_TH));
			perm.add(new scPermission(new TableBasedTarget(commonDbName + ".currencies"), thAction.MODIFY_TH));
		}
		return perm;
	}
}
