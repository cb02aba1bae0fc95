-- Rows the data center model needs before it can work. Load after schema.sql and sequences.sql.
-- Ids stay below 1000, where the sequences start.

-- The default audit scope, read by every DAO write (AuditScope.isTableAuditable); level 1 audits
-- every table into its _aud twin, 0 audits none, 2 reads the per-table rows.
INSERT INTO audit_scope (audit_scope_id, table_name, audit_level) VALUES (1, 'default', 1);

-- Looked up by fixed name; without them the callers fail on a null.
-- AdminDomain.instantiateTemplates: the definition AdminDomain.ADMIN_DOMAIN_RESOURCE_MEMBERSHIP.
INSERT INTO srt_definition (srt_definition_id, name) VALUES (1, 'Admin Domain Resource Membership');
-- EndPointTask.addFile: REQ_TYPE_INTERP and REQ_NAME_INTERP.
INSERT INTO requirement_type (requirement_type_id, value, description) VALUES (1, 'TIVOLI_NODE_INTERP', 'TIVOLI_NODE_INTERP');
INSERT INTO requirement_name (name_id, requirement_type_id, value, description) VALUES (1, 1, 'node.interp', 'node.interp');
-- Requirement.isHardwareRequirement: the requirement type HARDWARE.
INSERT INTO requirement_type (requirement_type_id, value, description) VALUES (2, 'HARDWARE', 'HARDWARE');
-- SoftwarePatch.isGeneric: the module type EXTERNAL.
INSERT INTO module_type (type_id, value) VALUES (1, 'EXTERNAL');
