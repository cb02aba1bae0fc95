/*
 * JUnit tests for the software part of the data center model, run against the Derby test database.
 * They cover template instantiation in dependency order, rejection of circular template
 * dependencies, deletion of dependency details and requirement links, stack and template cloning,
 * module lookup by version, and requirement checks. Each test opens its own connection, builds its
 * fixtures with the model's static create methods, and asserts through finder methods. A finally
 * block then rolls back and closes the connection, so no test sees another's rows. The private
 * template helper fixes the arguments the tests never vary.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.datacentermodel.Capability;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.MultiplicityType;
import com.quasavio.kanaha.datacentermodel.Requirement;
import com.quasavio.kanaha.datacentermodel.RequirementType;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareConfigurationType;
import com.quasavio.kanaha.datacentermodel.SoftwareInstallation;
import com.quasavio.kanaha.datacentermodel.SoftwareModule;
import com.quasavio.kanaha.datacentermodel.SoftwareResource;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionRequirement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependency;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyDetail;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceDependencyType;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceRequirement;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplate;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceType;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.SoftwareStackType;
import com.quasavio.kanaha.datacentermodel.SupportedRequirementType;
import com.quasavio.kanaha.datacentermodel.TemplateParam;
import com.quasavio.kanaha.datacentermodel.TemplateParamValue;
import com.quasavio.kanaha.datacentermodel.TemplateParamValueXprOperand;
import com.quasavio.kanaha.datacentermodel.TemplateParamXprOperand;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.exception.ValidationException;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

public class SoftwareManagerTest {

	/**
	 * Creates a template owned by the given module id, with multiplicity ONE and the REGULAR
	 * configuration type; a null parentId makes it a top-level template, and the remaining
	 * arguments stay null or false.
	 */
	private static SoftwareResourceTemplate template(Connection conn, String name, SoftwareResourceType type, int moduleId, Integer parentId) {
		return SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, name, type.getId(), new Integer(moduleId), null,
				parentId, null, MultiplicityType.ONE.getId(), SoftwareConfigurationType.REGULAR.getId(), false, null, null, false, false);
	}

	/**
	 * Installs a module on a server from an installation template with two instance templates,
	 * the first depending on the second: the dependency tree must instantiate the second first,
	 * or the dependency between the two resources is not made. An application instance whose
	 * hosting requirement the second instance meets is then installed on it. Uninstalling the
	 * first installation reports that application as affected, and deleting it removes it all.
	 */
	@Test
	public void installsFromTemplateInDependencyOrderAndUninstalls() throws Exception {
		// Nothing is committed here: all fixtures live in this connection's transaction, which the
		// finally block rolls back.
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server server = Server.createServer(conn, "sw-server");
			SoftwareModule module = SoftwareModule.createSoftwareModule(conn, "sw-module", null, "1.0", "vendor", "title", "desc", false);
			// The installation template is the root; both instance templates below name it as
			// parent, so they are instantiated as its children.
			SoftwareResourceTemplate root = template(conn, "sw-install", SoftwareResourceType.INSTALLATION, module.getId(), null);
			SoftwareResourceTemplate dependent = template(conn, "sw-dependent", SoftwareResourceType.INSTANCE, module.getId(), root.getIntegerId());
			SoftwareResourceTemplate host = template(conn, "sw-host", SoftwareResourceType.INSTANCE, module.getId(), root.getIntegerId());
			// The first template id is the dependent side and the second the target: at 78 the
			// dependency found by target host points back to the dependent resource.
			SoftwareResourceDependencyTemplate.createSoftwareResourceDependencyTemplate(conn,
					SoftwareResourceDependencyType.NON_HOSTING.getId(), dependent.getId(), host.getId());
			TemplateParam.createTemplateParam(conn, host.getId(), SoftwareResource.RESOURCE_NAME, "sw-host-instance", false);

			// Instantiating the root also instantiates its child templates on the server and
			// returns the resource made from the root, here an installation.
			SoftwareResource installation = SoftwareManager.instantiateTemplates(conn, root, null, null, null,
					module.getIntegerId(), server.getIntegerId(), false);
			assertTrue(installation instanceof SoftwareInstallation);
			// Each template yields one resource, found back by the id of the template it came
			// from.
			SoftwareResource dependentResource = SoftwareResource.findByResourceTemplate(conn, dependent.getId());
			SoftwareResource hostResource = SoftwareResource.findByResourceTemplate(conn, host.getId());
			assertEquals("sw-host-instance", hostResource.getName());
			// The child template's resource takes the installation as its parent resource.
			assertEquals(installation.getIntegerId(), hostResource.getParentResourceId());
			// Exactly one dependency targets the host, and its source is the dependent resource,
			// so the dependency template was carried over to the resources.
			Collection dependencies = SoftwareResourceDependency.findByTarget(conn, false, hostResource.getId());
			assertEquals(1, dependencies.size());
			assertEquals(dependentResource.getId(), ((SoftwareResourceDependency) dependencies.iterator().next()).getSoftwareResourceId());

			// Gives the host resource the node.interp=perl capability that the application
			// requirement at 84 asks for.
			hostResource.addCapability(conn, Capability.create(conn, "TIVOLI_NODE_INTERP", "node.interp", "perl"));
			SoftwareModule app = SoftwareModule.createSoftwareModule(conn, "sw-app", null, "1.0", "vendor", "title", "desc", false);
			app.addRequirement(conn, Requirement.createRequirement(conn, "TIVOLI_NODE_INTERP", "node.interp",
					new String[] { "perl" }, true, false, null));
			SoftwareResourceTemplate appTemplate = template(conn, "sw-app-instance", SoftwareResourceType.INSTANCE, app.getId(), null);
			// Builds the app template's dependency templates from its module's requirements and
			// what the server offers; instantiating at 88 then ties the app to the host, which the
			// check at 91 reports.
			SoftwareManager.generateDependencyTemplates(conn, app.getId(), appTemplate.getIntegerId(), server.getId());
			SoftwareResource appResource = SoftwareManager.instantiateTemplates(conn, appTemplate, null, null, null,
					app.getIntegerId(), server.getIntegerId(), false);

			// Asking what deleting the installation would touch returns the app, the one resource
			// hosted below it.
			SoftwareResource[] affected = SoftwareManager.canInterfereWithResource(conn, installation.getId()).getAffectedHostedResources();
			assertEquals(1, affected.length);
			assertEquals(appResource.getId(), affected[0].getId());

			installation.delete(conn);
			assertNull(SoftwareResource.findById(conn, false, installation.getId()));
			assertNull(SoftwareResource.findById(conn, false, hostResource.getId()));
			assertNull(SoftwareResource.findById(conn, false, dependentResource.getId()));
			assertNull(SoftwareResource.findById(conn, false, appResource.getId()));
		} finally {
			// The rollback runs before the connection is closed, so closing never keeps the test's
			// rows.
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Two templates that depend on each other cannot be put in a deployment order.
	 */
	@Test(expected = ValidationException.class)
	public void rejectsCircularTemplateDependencies() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			SoftwareModule module = SoftwareModule.createSoftwareModule(conn, "dt-module", null, "1.0", "vendor", "title", "desc", false);
			SoftwareResourceTemplate first = template(conn, "dt-first", SoftwareResourceType.INSTANCE, module.getId(), null);
			SoftwareResourceTemplate second = template(conn, "dt-second", SoftwareResourceType.INSTANCE, module.getId(), null);
			int type = SoftwareResourceDependencyType.NON_HOSTING.getId();
			// A dependency each way between the same two templates forms a cycle of length two.
			SoftwareResourceDependencyTemplate.createSoftwareResourceDependencyTemplate(conn, type, first.getId(), second.getId());
			SoftwareResourceDependencyTemplate.createSoftwareResourceDependencyTemplate(conn, type, second.getId(), first.getId());
			DependencyTree tree = new DependencyTree();
			tree.buildDeploymentTree(conn, Arrays.asList(new SoftwareResourceTemplate[] { first, second }));
			// Ordering the cyclic tree throws the ValidationException the annotation expects; the
			// finally block still rolls back.
			tree.getDeploymentOrder(conn);
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Deleting a dependency's detail leaves the details of another dependency whose id is the
	 * same number.
	 */
	@Test
	public void deletingADetailLeavesTheDetailsOfOtherDependencies() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			int type = SoftwareResourceDependencyType.NON_HOSTING.getId();
			// Resource ids 1, 2 and 3 are passed as plain numbers; both dependencies share source
			// 1 and differ in target.
			SoftwareResourceDependency first = SoftwareResourceDependency.createSoftwareResourceDependency(conn, type, 1, 2, null);
			SoftwareResourceDependency second = SoftwareResourceDependency.createSoftwareResourceDependency(conn, type, 1, 3, null);
			// Gives the second dependency the detail "kept", stored under the second dependency's
			// id.
			second.addDetails(conn, new String[] { "kept" });
			SoftwareResourceDependencyDetail detail = new SoftwareResourceDependencyDetail();
			detail.setId(second.getResourceDependencyId());
			detail.setDependencyId(first.getResourceDependencyId());
			detail.setName("deleted");
			SoftwareResourceDependencyDetail.getDAO().insert(conn, detail);
			detail.delete(conn);
			// The only detail of the first dependency was the deleted one.
			assertEquals(0, first.getDetails(conn).length);
			assertEquals(Arrays.asList(new String[] { "kept" }), Arrays.asList(second.getDetails(conn)));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Deleting a requirement linked to two SRT definitions and two software resources removes
	 * every link.
	 */
	@Test
	public void deletingARequirementRemovesAllItsLinks() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Requirement requirement = Requirement.createRequirement(conn, "TIVOLI_NODE_INTERP", "node.interp",
					new String[] { "perl" }, false, false, null);
			// Runs for owners 1 and 2, giving the requirement two SRT definition links and two
			// software resource links.
			for (int owner = 1; owner <= 2; owner++) {
				SRTDefinitionRequirement definitionLink = new SRTDefinitionRequirement();
				definitionLink.setSrtDefinitionId(owner);
				definitionLink.setRequirementId(requirement.getId());
				SRTDefinitionRequirement.createSRTDefinitionRequirement(conn, definitionLink);
				SoftwareResourceRequirement resourceLink = new SoftwareResourceRequirement();
				resourceLink.setSoftwareResourceId(owner);
				resourceLink.setRequirementId(requirement.getId());
				SoftwareResourceRequirement.createSoftwareResourceRequirement(conn, resourceLink);
			}
			// Deletion is by requirement id; the finders below must then return nothing from
			// either link table.
			Requirement.delete(conn, requirement.getId());
			assertEquals(0, SRTDefinitionRequirement.findByRequirementId(conn, requirement.getId()).size());
			assertEquals(0, SoftwareResourceRequirement.findByRequirementId(conn, requirement.getId()).size());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A cloned stack gets its own copy of the default definition template and its child; the
	 * source keeps its one default.
	 */
	@Test
	public void clonedStackGetsItsOwnDefaultDefinitionTemplate() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			SoftwareStack source = SoftwareStack.createSoftwareStack(conn, "cs-stack", null, null, null, null, null,
					SoftwareStackType.DECLARED.getId(), false);
			// The stack's id is passed as the template's module id, so the stack owns the
			// template.
			SoftwareResourceTemplate definition = template(conn, "cs-definition", SoftwareResourceType.INSTALLATION, source.getId(), null);
			source.setDefaultDefinitionTemplate(conn, definition);
			// A child of the definition template, owned by the same stack.
			SoftwareResourceTemplate.createSoftwareResourceTemplate(conn, "cs-child", SoftwareResourceType.INSTANCE.getId(),
					source.getIntegerId(), null, definition.getIntegerId(), null, MultiplicityType.ONE.getId(),
					SoftwareConfigurationType.REGULAR.getId(), false, null, null, true, false);

			// Clones the stack under a new name; the source must still point at its original
			// default, as 200 checks.
			SoftwareStack copy = SoftwareStack.clone(conn, source.getId(), "cs-copy");
			assertEquals(definition.getId(), source.getDefaultDefinitionTemplate(conn).getId());
			SoftwareResourceTemplate copied = copy.getDefaultDefinitionTemplate(conn);
			// The copy's default definition template is a new template, not the source's.
			assertTrue(copied.getId() != definition.getId());
			Collection children = SoftwareResourceTemplate.findByParentTemplate(conn, false, copied.getIntegerId());
			// The copied child belongs to the copy; next() would throw if the copied default had
			// no child.
			assertEquals(copy.getIntegerId(), ((SoftwareResourceTemplate) children.iterator().next()).getSoftwareModuleId());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A module is found by a version that holds capitals.
	 */
	@Test
	public void findsAModuleByItsVersion() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			// The version holds capitals, and the finder must match it as written.
			SoftwareModule.createSoftwareModule(conn, "fv-module", null, "1.0 SP1", "vendor", "title", "desc", false);
			// The name is given as the prefix "fv-"; exactly one module matches.
			assertEquals(1, SoftwareModule.findToMatch(conn, "fv-", null, "1.0 SP1", null, new Integer(-1), "-1").size());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A module requiring node.interp=perl can go on a server only once a non-pending resource
	 * there, or a capability handed in, offers it. Without a default definition template it has no
	 * dependency templates.
	 */
	@Test
	public void checksModuleRequirementsAgainstTheServer() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			Server server = Server.createServer(conn, "rv-server");
			SoftwareModule module = SoftwareModule.createSoftwareModule(conn, "rv-module", null, "1.0", "vendor", "title", "desc", false);
			module.addRequirement(conn, Requirement.createRequirement(conn, "TIVOLI_NODE_INTERP", "node.interp",
					new String[] { "perl" }, false, false, null));
			// The capability is created but attached to nothing yet; it is only handed in at 243
			// and attached at 249.
			Capability perl = Capability.create(conn, "TIVOLI_NODE_INTERP", "node.interp", "perl");
			// The module has no default definition template, so it has no dependency templates.
			assertEquals(0, module.getDependencyTemplates(conn).length);

			// With no capabilities handed in and nothing on the server offering perl, the
			// requirement fails.
			assertFalse(RequirementsValidator.validateSoftwareModuleRequirements(conn, module.getId(), server.getId(), null));
			// Handing in the perl capability alone is enough to satisfy the requirement.
			assertTrue(RequirementsValidator.validateSoftwareModuleRequirements(conn, module.getId(), server.getId(),
					Collections.singletonList(perl)));

			SoftwareModule interpreter = SoftwareModule.createSoftwareModule(conn, "rv-perl", null, "5", "vendor", "title", "desc", false);
			SoftwareInstallation installation = SoftwareInstallation.createSoftwareInstallation(conn, null, null,
					interpreter.getIntegerId(), server.getIntegerId(), null, null, null, false);
			// Once an installation on the server offers perl, the check passes without handing
			// anything in.
			installation.addCapability(conn, perl);
			assertTrue(RequirementsValidator.validateSoftwareModuleRequirements(conn, module.getId(), server.getId(), null));
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A module satisfies the type of its capability and its supported type; both are reported,
	 * and checked, by name.
	 */
	@Test
	public void reportsSatisfiedRequirementTypesByName() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			SoftwareModule module = SoftwareModule.createSoftwareModule(conn, "rt-module", null, "1.0", "vendor", "title", "desc", false);
			// The capability contributes its type, TIVOLI_NODE_INTERP, to the satisfied types.
			module.addCapability(conn, Capability.create(conn, "TIVOLI_NODE_INTERP", "node.interp", "perl"));
			SupportedRequirementType.create(conn, module.getId(), "HARDWARE");

			// Reading the module back makes the satisfied types come from stored rows rather than
			// the in-memory object.
			SoftwareModule found = SoftwareModule.findById(conn, false, module.getId());
			// The capability's type comes first, then the supported type.
			assertEquals(Arrays.asList(new String[] { "TIVOLI_NODE_INTERP", "HARDWARE" }),
					Arrays.asList(found.getSatisfiedRequirementTypes(conn)));
			// The types are asked for in another order than they are reported, so the check does
			// not depend on order.
			assertTrue(found.satisfiesRequirementTypes(conn, new String[] { "HARDWARE", "TIVOLI_NODE_INTERP" }));

			SoftwareModule again = SoftwareModule.findById(conn, false, module.getId());
			// Adding HARDWARE again through a fresh read leaves two satisfied types and one
			// supported-type row, so the duplicate is not stored.
			again.addSupportedRequirementType(conn, RequirementType.getInstance(conn, "HARDWARE"));
			assertEquals(2, again.getSatisfiedRequirementTypes(conn).length);
			assertEquals(1, SupportedRequirementType.findBySoftwareModule(conn, module.getId()).size());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A cloned template's expression, and the expression of its value, still use the parameter
	 * of another template that they referred to.
	 */
	@Test
	public void clonedTemplateKeepsOperandsThatReferToOtherTemplates() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			SoftwareModule module = SoftwareModule.createSoftwareModule(conn, "cl-module", null, "1.0", "vendor", "title", "desc", false);
			SoftwareResourceTemplate source = template(conn, "cl-source", SoftwareResourceType.INSTALLATION, module.getId(), null);
			SoftwareResourceTemplate other = template(conn, "cl-other", SoftwareResourceType.INSTALLATION, module.getId(), null);
			// The port parameter belongs to the other template, which the clone at 301 does not
			// copy.
			TemplateParam port = TemplateParam.createTemplateParam(conn, other.getId(), "port", "8080", false);
			TemplateParam url = TemplateParam.createTemplateParam(conn, source.getId(), "url", "http://host:{1}", false);
			// Operand 1 fills the {1} slot of the url expression with the port parameter.
			TemplateParamXprOperand.createTemplateParamXprOperand(conn, url.getId(), 1, port.getId());
			TemplateParamValue value = TemplateParamValue.createTemplateParamValue(conn, "https://host:{1}", false, url.getId());
			// The value of url has its own expression, whose operand 1 also refers to port.
			TemplateParamValueXprOperand.createTemplateParamValueXprOperand(conn, value.getId(), 1, port.getId());

			SoftwareResourceTemplate clone = source.clone(conn);
			TemplateParam clonedUrl = TemplateParam.findByTemplateAndName(conn, false, clone.getId(), "url");
			Collection operands = TemplateParamXprOperand.findByXprParam(conn, false, clonedUrl.getId());
			assertEquals(1, operands.size());
			// The cloned url's operand still refers to the original port parameter id, since port
			// lives outside the cloned template.
			assertEquals(port.getId(), ((TemplateParamXprOperand) operands.iterator().next()).getValueParamId());
			// Takes the first value of the cloned url; next() would throw if the value had not
			// been cloned.
			TemplateParamValue clonedValue = (TemplateParamValue) TemplateParamValue.findByTemplateParam(conn, Integer.valueOf(clonedUrl.getId())).iterator().next();
			Collection valueOperands = TemplateParamValueXprOperand.findByXprParamValue(conn, false, clonedValue.getId());
			assertEquals(1, valueOperands.size());
			assertEquals(port.getId(), ((TemplateParamValueXprOperand) valueOperands.iterator().next()).getValueParamId());
		} finally {
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
