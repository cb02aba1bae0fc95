-- Derby schema of the data center model.
--
-- Every table and column that the SQL of the DAOs names, with the _aud audit tables and the
-- sequence table that TableIDRangeGenerator draws id ranges from. Types follow the JDBC calls
-- that bind and read each column (set/getInt INTEGER, setLong BIGINT, dates TIMESTAMP, booleans
-- CHAR(1) 'Y'/'N', GUID bytes VARCHAR FOR BIT DATA, strings VARCHAR).
--
-- Each table whose rows the DAOs find by their id has a PRIMARY KEY on that id (an index where
-- the rows are found by several columns, or where the column is not unique), so a lookup by id
-- reads only its own row and never waits on a row another transaction has locked. _aud tables
-- have no keys. The only foreign keys are those at the end of the tables, which delete a group's
-- rows with it.
--
-- Run it as the user named in tdnetwork.xml: the tables go into that user's schema, which is
-- the one the data center model reads. Load sequences.sql and seed.sql after it.
CREATE TABLE access_domain (
  access_domain_id INTEGER PRIMARY KEY,
  derived CHAR(1),
  description VARCHAR(4000),
  name VARCHAR(4000),
  parent_access_domain_id INTEGER
);
CREATE TABLE access_domain_aud (
  access_domain_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  derived CHAR(1),
  description VARCHAR(4000),
  name VARCHAR(4000),
  parent_access_domain_id INTEGER
);
CREATE TABLE access_domain_membership (
  access_domain_id INTEGER,
  access_domain_membership_id INTEGER PRIMARY KEY,
  dcm_object_id INTEGER
);
CREATE TABLE access_domain_membership_aud (
  access_domain_id INTEGER,
  access_domain_membership_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_id INTEGER
);
CREATE TABLE admin_domain (
  admin_domain_id INTEGER PRIMARY KEY
);
CREATE TABLE admin_domain_aud (
  admin_domain_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000)
);
CREATE TABLE admin_domain_membership (
  admin_domain_id INTEGER,
  admin_domain_membership_id INTEGER PRIMARY KEY,
  resource_id INTEGER
);
CREATE TABLE admin_domain_membership_aud (
  admin_domain_id INTEGER,
  admin_domain_membership_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  resource_id INTEGER
);
CREATE TABLE app_deployment_template (
  adt_id INTEGER PRIMARY KEY,
  adt_name VARCHAR(4000),
  ldt_id INTEGER,
  ntt_id INTEGER
);
CREATE TABLE app_deployment_template_aud (
  adt_id INTEGER,
  adt_name VARCHAR(4000),
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  ldt_id INTEGER,
  ntt_id INTEGER
);
CREATE TABLE app_protocol_operation (
  app_protocol_id INTEGER,
  operation_type_id INTEGER
);
CREATE INDEX app_protocol_operation_ix ON app_protocol_operation (app_protocol_id, operation_type_id);
CREATE TABLE app_protocol_operation_aud (
  app_protocol_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  operation_type_id INTEGER
);
CREATE TABLE application (
  application_id INTEGER PRIMARY KEY,
  customer_id INTEGER,
  priority DOUBLE,
  resource_broker_ignore CHAR(1)
);
CREATE TABLE application_aud (
  application_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  customer_id INTEGER,
  priority DOUBLE,
  resource_broker_ignore CHAR(1)
);
CREATE TABLE application_deployment (
  adt_id INTEGER,
  application_id INTEGER PRIMARY KEY,
  deployment_plan CLOB,
  deployment_plan_byval CLOB,
  is_initialized CHAR(1),
  las_id INTEGER
);
CREATE TABLE application_deployment_aud (
  adt_id INTEGER,
  application_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  deployment_plan CLOB,
  deployment_plan_byval CLOB,
  is_initialized CHAR(1),
  las_id INTEGER
);
CREATE TABLE application_module (
  application_module_id INTEGER PRIMARY KEY
);
CREATE TABLE application_module_entry (
  application_module_entry_id INTEGER PRIMARY KEY,
  application_module_id INTEGER,
  module_id INTEGER,
  position INTEGER
);
CREATE TABLE application_protocol (
  default_client_port INTEGER,
  default_host_port INTEGER,
  description VARCHAR(4000),
  id INTEGER PRIMARY KEY,
  name VARCHAR(4000),
  protocol_type_id INTEGER
);
CREATE TABLE application_protocol_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  default_client_port INTEGER,
  default_host_port INTEGER,
  description VARCHAR(4000),
  id INTEGER,
  name VARCHAR(4000),
  protocol_type_id INTEGER
);
CREATE TABLE audit_scope (
  audit_level INTEGER,
  audit_scope_id BIGINT PRIMARY KEY,
  table_name VARCHAR(4000)
);
CREATE TABLE audit_scope_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_level INTEGER,
  audit_operation_type_id INTEGER,
  audit_scope_id BIGINT,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  table_name VARCHAR(4000)
);
CREATE TABLE backup_entry (
  backup_entry_id INTEGER PRIMARY KEY,
  backup_resource_id INTEGER,
  backup_system_id INTEGER,
  created_time TIMESTAMP
);
CREATE TABLE backup_entry_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  backup_entry_id INTEGER,
  backup_resource_id INTEGER,
  backup_system_id INTEGER,
  created_time TIMESTAMP
);
CREATE TABLE backup_resource (
  backup_resource_id INTEGER PRIMARY KEY,
  description VARCHAR(4000),
  software_resource_id INTEGER,
  type VARCHAR(4000)
);
CREATE TABLE backup_resource_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  backup_resource_id INTEGER,
  description VARCHAR(4000),
  software_resource_id INTEGER,
  type VARCHAR(4000)
);
CREATE TABLE backup_system (
  backup_system_id INTEGER PRIMARY KEY,
  description VARCHAR(4000),
  software_installation_id INTEGER,
  type VARCHAR(4000)
);
CREATE TABLE backup_system_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  backup_system_id INTEGER,
  description VARCHAR(4000),
  software_installation_id INTEGER,
  type VARCHAR(4000)
);
CREATE TABLE bak_sys_mgt_sys_assoc (
  backup_system_id INTEGER,
  bak_sys_mgt_sys_assoc_id INTEGER PRIMARY KEY,
  managed_system_id INTEGER
);
CREATE TABLE bak_sys_mgt_sys_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  backup_system_id INTEGER,
  bak_sys_mgt_sys_assoc_id INTEGER,
  managed_system_id INTEGER
);
CREATE TABLE basic_group (
  accessdomain_id INTEGER,
  description VARCHAR(4000),
  group_id INTEGER PRIMARY KEY,
  group_source_type_id INTEGER,
  hidden CHAR(1),
  member_type INTEGER,
  query_object_id INTEGER
);
CREATE TABLE basic_group_aud (
  accessdomain_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  group_id INTEGER,
  group_source_type_id INTEGER,
  hidden CHAR(1),
  member_type INTEGER,
  query_object_id INTEGER
);
CREATE TABLE blade_admin_server (
  blade_admin_server_id INTEGER PRIMARY KEY
);
CREATE TABLE blade_admin_server_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  blade_admin_server_id INTEGER
);
CREATE TABLE boot_server (
  boot_server_id INTEGER PRIMARY KEY,
  boot_server_type_id INTEGER,
  failed CHAR(1)
);
CREATE TABLE boot_server_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  boot_server_id INTEGER,
  boot_server_type_id INTEGER,
  failed CHAR(1)
);
CREATE TABLE business_application (
  business_application_id INTEGER PRIMARY KEY
);
CREATE TABLE business_application_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  business_application_id INTEGER
);
CREATE TABLE business_application_modul_aud (
  application_module_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  business_application_id INTEGER,
  business_application_module_id INTEGER
);
CREATE TABLE business_application_module (
  application_module_id INTEGER,
  business_application_id INTEGER,
  business_application_module_id INTEGER PRIMARY KEY
);
CREATE TABLE capability (
  capability_id INTEGER PRIMARY KEY,
  name_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE capability_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  capability_id INTEGER,
  name_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE child_inheritance (
  child_inheritance_id INTEGER PRIMARY KEY,
  dcm_type_id INTEGER
);
CREATE TABLE child_inheritance_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  child_inheritance_id INTEGER,
  dcm_type_id INTEGER
);
CREATE TABLE cluster_domain (
  admin_software_module_id INTEGER,
  cluster_domain_id INTEGER PRIMARY KEY,
  cluster_type VARCHAR(4000)
);
CREATE TABLE cluster_domain_aud (
  admin_software_module_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_domain_id INTEGER,
  cluster_type VARCHAR(4000)
);
CREATE TABLE cluster_domain_node_assoc (
  cluster_domain_id INTEGER,
  cluster_domain_node_assoc_id INTEGER PRIMARY KEY,
  cluster_node_id INTEGER,
  desired_state VARCHAR(4000),
  display_name VARCHAR(4000),
  is_management_node CHAR(1),
  observed_state VARCHAR(4000)
);
CREATE TABLE cluster_domain_node_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_domain_id INTEGER,
  cluster_domain_node_assoc_id INTEGER,
  cluster_node_id INTEGER,
  desired_state VARCHAR(4000),
  display_name VARCHAR(4000),
  is_management_node CHAR(1),
  observed_state VARCHAR(4000)
);
CREATE TABLE cluster_domain_reso_grp (
  cluster_domain_id INTEGER,
  cluster_domain_reso_grp_id INTEGER PRIMARY KEY,
  resource_group_id INTEGER
);
CREATE TABLE cluster_domain_reso_grp_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_domain_id INTEGER,
  cluster_domain_reso_grp_id INTEGER,
  resource_group_id INTEGER
);
CREATE TABLE cluster_grp_node_assoc (
  cluster_domain_id INTEGER,
  cluster_grp_node_assoc_id INTEGER PRIMARY KEY,
  cluster_node_id INTEGER,
  resource_group_id INTEGER
);
CREATE TABLE cluster_node (
  cluster_node_id INTEGER PRIMARY KEY,
  referenced_node_id INTEGER
);
CREATE TABLE cluster_node_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_node_id INTEGER,
  referenced_node_id INTEGER
);
CREATE TABLE cluster_of_servers (
  application_id INTEGER,
  cluster_domain_id INTEGER,
  cluster_id INTEGER PRIMARY KEY,
  managed CHAR(1),
  max_servers INTEGER,
  min_servers INTEGER,
  pool_id INTEGER,
  resource_broker_ignore CHAR(1),
  tier INTEGER
);
CREATE TABLE cluster_of_servers_aud (
  application_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_domain_id INTEGER,
  cluster_id INTEGER,
  managed CHAR(1),
  max_servers INTEGER,
  min_servers INTEGER,
  pool_id INTEGER,
  resource_broker_ignore CHAR(1),
  tier INTEGER
);
CREATE TABLE cluster_pool_snapshot (
  application_id INTEGER,
  application_name VARCHAR(4000),
  cluster_id INTEGER,
  cluster_name VARCHAR(4000),
  cluster_pool_snapshot_id INTEGER PRIMARY KEY,
  cpu VARCHAR(4000),
  customer_id INTEGER,
  customer_name VARCHAR(4000),
  memory VARCHAR(4000),
  owner_id INTEGER,
  pool_id INTEGER,
  pool_name VARCHAR(4000),
  server_id INTEGER,
  server_name VARCHAR(4000),
  time_in TIMESTAMP,
  time_out TIMESTAMP
);
CREATE TABLE cluster_resource (
  cluster_domain_id INTEGER,
  cluster_node_id INTEGER,
  cluster_resource_id INTEGER PRIMARY KEY,
  resource_group_id INTEGER,
  resource_type VARCHAR(4000)
);
CREATE TABLE cluster_resource_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_domain_id INTEGER,
  cluster_node_id INTEGER,
  cluster_resource_id INTEGER,
  resource_group_id INTEGER,
  resource_type VARCHAR(4000)
);
CREATE TABLE compatible_app_protocol (
  client_protocol_id INTEGER,
  host_protocol_id INTEGER
);
CREATE INDEX compatible_app_protocol_ix ON compatible_app_protocol (client_protocol_id, host_protocol_id);
CREATE TABLE compatible_app_protocol_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  client_protocol_id INTEGER,
  host_protocol_id INTEGER
);
CREATE TABLE config_drift (
  attribute_name VARCHAR(4000),
  attribute_type VARCHAR(4000),
  config_drift_id INTEGER PRIMARY KEY,
  created TIMESTAMP,
  device_id INTEGER,
  discovery_id INTEGER,
  discovery_state INTEGER,
  drift_action INTEGER,
  last_updated TIMESTAMP,
  new_value VARCHAR(4000),
  object_id INTEGER,
  object_type VARCHAR(4000),
  parent_object_id INTEGER
);
CREATE TABLE config_drift_aud (
  attribute_name VARCHAR(4000),
  attribute_type VARCHAR(4000),
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  config_drift_id INTEGER,
  created TIMESTAMP,
  device_id INTEGER,
  discovery_id INTEGER,
  discovery_state INTEGER,
  drift_action INTEGER,
  last_updated TIMESTAMP,
  new_value VARCHAR(4000),
  object_id INTEGER,
  object_type VARCHAR(4000),
  parent_object_id INTEGER
);
CREATE TABLE config_drift_audit_log (
  audit_log_id INTEGER PRIMARY KEY,
  config_drift_id INTEGER,
  discovery_state INTEGER,
  drift_action INTEGER,
  time_stamp TIMESTAMP
);
CREATE TABLE config_drift_audit_log_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_log_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  config_drift_id INTEGER,
  discovery_state INTEGER,
  drift_action INTEGER,
  time_stamp TIMESTAMP
);
CREATE TABLE credentials_password (
  enable_password VARCHAR(4000),
  id INTEGER PRIMARY KEY,
  key_fingerprint VARCHAR(4000),
  password VARCHAR(4000),
  user_name VARCHAR(4000)
);
CREATE TABLE credentials_password_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  enable_password VARCHAR(4000),
  id INTEGER,
  key_fingerprint VARCHAR(4000),
  password VARCHAR(4000),
  user_name VARCHAR(4000)
);
CREATE TABLE credentials_pep (
  credentials_type_id INTEGER,
  id INTEGER PRIMARY KEY,
  pep_id INTEGER,
  search_key VARCHAR(4000)
);
CREATE TABLE credentials_pep_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  credentials_type_id INTEGER,
  id INTEGER,
  pep_id INTEGER,
  search_key VARCHAR(4000)
);
CREATE TABLE credentials_rsa (
  id INTEGER PRIMARY KEY,
  pass_phrase VARCHAR(4000),
  private_key VARCHAR(4000),
  public_key VARCHAR(4000),
  user_name VARCHAR(4000)
);
CREATE TABLE credentials_rsa_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  id INTEGER,
  pass_phrase VARCHAR(4000),
  private_key VARCHAR(4000),
  public_key VARCHAR(4000),
  user_name VARCHAR(4000)
);
CREATE TABLE credentials_snmp (
  community VARCHAR(4000),
  id INTEGER PRIMARY KEY
);
CREATE TABLE credentials_snmp_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  community VARCHAR(4000),
  id INTEGER
);
CREATE TABLE customer (
  customer_id INTEGER PRIMARY KEY
);
CREATE TABLE customer_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  customer_id INTEGER
);
CREATE TABLE data_center_fragment (
  create_date TIMESTAMP,
  dcf_id INTEGER PRIMARY KEY,
  description VARCHAR(4000),
  name VARCHAR(4000)
);
CREATE TABLE data_center_fragment_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  create_date TIMESTAMP,
  dcf_id INTEGER,
  description VARCHAR(4000),
  name VARCHAR(4000)
);
CREATE TABLE dcf_dcm_assoc (
  dcf_id INTEGER,
  dcm_id INTEGER
);
CREATE INDEX dcf_dcm_assoc_ix ON dcf_dcm_assoc (dcf_id);
CREATE TABLE dcm_object (
  cmdb_cls_guid VARCHAR(64) FOR BIT DATA,  -- type from the name
  cmdb_me_guid VARCHAR(64) FOR BIT DATA,  -- type from the name
  device_model_id INTEGER,
  id INTEGER PRIMARY KEY,
  locale VARCHAR(4000),
  locked_until BIGINT,
  name VARCHAR(4000),
  physical_container_id INTEGER,
  row_version INTEGER,
  type_id INTEGER
);
CREATE TABLE dcm_object_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  device_model_id INTEGER,
  id INTEGER,
  locale VARCHAR(4000),
  locked_until BIGINT,
  name VARCHAR(4000),
  physical_container_id INTEGER,
  row_version INTEGER,
  type_id INTEGER
);
CREATE TABLE dcm_object_disc_by (
  dcm_object_disc_by_id INTEGER PRIMARY KEY,
  dcm_object_id INTEGER,
  discovery_id INTEGER,
  is_found CHAR(1)
);
CREATE TABLE dcm_object_disc_by_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_disc_by_id INTEGER,
  dcm_object_id INTEGER,
  discovery_id INTEGER,
  is_found CHAR(1)
);
CREATE TABLE dcm_object_prop_templ (
  dcm_object_prop_templ_id INTEGER PRIMARY KEY,
  description VARCHAR(4000),
  device_model_id INTEGER,
  name VARCHAR(4000)
);
CREATE TABLE dcm_object_prop_templ_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_prop_templ_id INTEGER,
  description VARCHAR(4000),
  device_model_id INTEGER,
  name VARCHAR(4000)
);
CREATE TABLE dcm_object_software_stack (
  dcm_object INTEGER,
  id INTEGER PRIMARY KEY,
  stack_id INTEGER
);
CREATE TABLE dcm_object_software_stack_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object INTEGER,
  id INTEGER,
  stack_id INTEGER
);
CREATE TABLE dcm_object_workflow (
  dcm_object_id INTEGER,
  workflow_name VARCHAR(4000)
);
CREATE INDEX dcm_object_workflow_ix ON dcm_object_workflow (dcm_object_id, workflow_name);
CREATE TABLE dcm_object_workflow_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_id INTEGER,
  workflow_name VARCHAR(4000)
);
CREATE TABLE dcm_policy (
  dcm_object_id INTEGER,
  dcm_object_type_id INTEGER,
  dcm_policy_id INTEGER PRIMARY KEY,
  policy_action_id INTEGER,
  policy_assertion_id INTEGER,
  policy_type_id INTEGER
);
CREATE TABLE dcm_policy_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_id INTEGER,
  dcm_object_type_id INTEGER,
  dcm_policy_id INTEGER,
  policy_action_id INTEGER,
  policy_assertion_id INTEGER,
  policy_type_id INTEGER
);
CREATE TABLE dcm_resource (
  group_name VARCHAR(4000),
  managed CHAR(1),
  partitionable CHAR(1),
  resource_id INTEGER PRIMARY KEY,
  resource_type INTEGER,
  system_id INTEGER
);
CREATE TABLE dcm_resource_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  group_name VARCHAR(4000),
  managed CHAR(1),
  partitionable CHAR(1),
  resource_id INTEGER,
  resource_type INTEGER,
  system_id INTEGER
);
CREATE TABLE default_pep (
  default_pep_id INTEGER,
  managed_system_id INTEGER,
  operation_type_id INTEGER
);
CREATE INDEX default_pep_ix ON default_pep (managed_system_id, operation_type_id);
CREATE TABLE default_pep_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  default_pep_id INTEGER,
  managed_system_id INTEGER,
  operation_type_id INTEGER
);
CREATE TABLE deployment_plan (
  dcm_object_prop_templ_id INTEGER,
  deployment_plan CLOB,
  deployment_plan_byval CLOB,
  deployment_plan_id INTEGER PRIMARY KEY
);
CREATE TABLE deployment_plan_template (
  dcm_object_prop_templ_id INTEGER,
  deployment_plan_template_id INTEGER PRIMARY KEY,
  deployment_plan_template_xml CLOB
);
CREATE TABLE deployment_request (
  request_id INTEGER,
  status_id INTEGER,
  workflow_name VARCHAR(4000)
);
CREATE TABLE deployment_request_parameter (
  input_value VARCHAR(4000),
  name VARCHAR(4000),
  request_id INTEGER
);
CREATE TABLE device_model (
  description CLOB,
  device_model_id INTEGER PRIMARY KEY,
  tcdriver_id INTEGER
);
CREATE TABLE device_model_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description CLOB,
  device_model_id INTEGER,
  tcdriver_id INTEGER
);
CREATE TABLE device_model_categ_member (
  category_id INTEGER,
  device_model_categ_member_id INTEGER PRIMARY KEY,
  device_model_id INTEGER
);
CREATE TABLE device_model_categ_member_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  category_id INTEGER,
  device_model_categ_member_id INTEGER,
  device_model_id INTEGER
);
CREATE TABLE device_model_category (
  category_id INTEGER PRIMARY KEY,
  description VARCHAR(4000),
  name VARCHAR(4000),
  parent_category_id INTEGER
);
CREATE TABLE device_model_category_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  category_id INTEGER,
  description VARCHAR(4000),
  name VARCHAR(4000),
  parent_category_id INTEGER
);
CREATE TABLE discoverable (
  discovered_time TIMESTAMP,
  id INTEGER PRIMARY KEY,
  new_discovered CHAR(1),
  type_id INTEGER
);
CREATE TABLE discoverable_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  discovered_time TIMESTAMP,
  id INTEGER,
  new_discovered CHAR(1),
  type_id INTEGER
);
CREATE TABLE discovery (
  default_access_domain_id INTEGER,
  description VARCHAR(4000),
  discovery_id INTEGER PRIMARY KEY,
  server_id INTEGER
);
CREATE TABLE discovery_association (
  dcm_object_id INTEGER,
  discovery_association_id INTEGER PRIMARY KEY,
  discovery_id INTEGER
);
CREATE TABLE discovery_association_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_id INTEGER,
  discovery_association_id INTEGER,
  discovery_id INTEGER
);
CREATE TABLE discovery_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  default_access_domain_id INTEGER,
  description VARCHAR(4000),
  discovery_id INTEGER,
  server_id INTEGER
);
CREATE TABLE discovery_execution (
  dcm_object_id INTEGER,
  discovery_execution_id INTEGER PRIMARY KEY,
  discovery_id INTEGER,
  last_drift_check TIMESTAMP
);
CREATE TABLE discovery_execution_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_id INTEGER,
  discovery_execution_id INTEGER,
  discovery_id INTEGER,
  last_drift_check TIMESTAMP
);
CREATE TABLE discovery_last_scan (
  discovery_id INTEGER,
  last_scan_id INTEGER PRIMARY KEY,
  last_scan_timestamp TIMESTAMP,
  managed_system_id INTEGER,
  scan_type VARCHAR(4000)
);
CREATE TABLE discovery_last_scan_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  discovery_id INTEGER,
  last_scan_id INTEGER,
  last_scan_timestamp TIMESTAMP,
  managed_system_id INTEGER,
  scan_type VARCHAR(4000)
);
CREATE TABLE discovery_object_type (
  dcm_object_type_id INTEGER,
  discovery_id INTEGER,
  discovery_object_type_id INTEGER PRIMARY KEY
);
CREATE TABLE discovery_object_type_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_type_id INTEGER,
  discovery_id INTEGER,
  discovery_object_type_id INTEGER
);
CREATE TABLE discovery_profile_change (
  device_id INTEGER,
  discovery_id INTEGER,
  discovery_profile_change_id INTEGER PRIMARY KEY,
  is_updated CHAR(1),
  profile_type_id INTEGER
);
CREATE TABLE domain_role (
  access_domain_id INTEGER,
  domain_role_id INTEGER PRIMARY KEY,
  instance_access_role_id INTEGER
);
CREATE TABLE domain_role_assignment (
  domain_role_assignment_id INTEGER PRIMARY KEY,
  domain_role_id INTEGER,
  end_user_id INTEGER
);
CREATE TABLE domain_role_assignment_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  domain_role_assignment_id INTEGER,
  domain_role_id INTEGER,
  end_user_id INTEGER
);
CREATE TABLE domain_role_aud (
  access_domain_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  domain_role_id INTEGER,
  instance_access_role_id INTEGER
);
CREATE TABLE end_point_task (
  description VARCHAR(4000),
  end_point_task_id INTEGER PRIMARY KEY,
  gid VARCHAR(4000),
  implements_ldo VARCHAR(4000),
  task_name VARCHAR(4000),
  userid VARCHAR(4000)
);
CREATE TABLE end_point_task_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  end_point_task_id INTEGER,
  gid VARCHAR(4000),
  implements_ldo VARCHAR(4000),
  task_name VARCHAR(4000),
  userid VARCHAR(4000)
);
CREATE TABLE end_user (
  default_access_domain_id INTEGER,
  end_user_id INTEGER PRIMARY KEY,
  is_superuser CHAR(1),
  name VARCHAR(4000)
);
CREATE TABLE end_user_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  default_access_domain_id INTEGER,
  end_user_id INTEGER,
  is_superuser CHAR(1),
  name VARCHAR(4000)
);
CREATE TABLE ep_task_file_assoc (
  end_point_task_id BIGINT,
  file_resource_id BIGINT
);
CREATE INDEX ep_task_file_assoc_ix ON ep_task_file_assoc (end_point_task_id, file_resource_id);
CREATE TABLE event_consumer_java (
  classname VARCHAR(4000),
  event_consumer_java_id INTEGER PRIMARY KEY
);
CREATE TABLE event_consumer_java_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  classname VARCHAR(4000),
  event_consumer_java_id INTEGER
);
CREATE TABLE event_consumer_log (
  error VARCHAR(4000),
  event VARCHAR(4000),
  event_consumer_log_id INTEGER PRIMARY KEY,
  log_time TIMESTAMP,
  request_id BIGINT,
  subscription_id INTEGER
);
CREATE TABLE event_consumer_wkf (
  event_consumer_wkf_id INTEGER PRIMARY KEY
);
CREATE TABLE event_consumer_wkf_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  event_consumer_wkf_id INTEGER
);
CREATE TABLE event_filter_xpr (
  event_filter_xpr_id INTEGER PRIMARY KEY,
  event_filter_xpr_type_id INTEGER,
  event_subscription_id INTEGER
);
CREATE TABLE event_filter_xpr_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  event_filter_xpr_id INTEGER,
  event_filter_xpr_type_id INTEGER,
  event_subscription_id INTEGER
);
CREATE TABLE event_filter_xpr_param (
  event_filter_xpr_id INTEGER,
  event_filter_xpr_param_id INTEGER PRIMARY KEY,
  param_value VARCHAR(4000)
);
CREATE TABLE event_filter_xpr_param_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  event_filter_xpr_id INTEGER,
  event_filter_xpr_param_id INTEGER,
  param_value VARCHAR(4000)
);
CREATE TABLE event_subscription (
  created_time TIMESTAMP,
  event_consumer_id INTEGER,
  event_subscription_id INTEGER PRIMARY KEY,
  is_paused CHAR(1),
  name VARCHAR(4000),
  use_on_event CHAR(1),
  used_number INTEGER
);
CREATE TABLE event_subscription_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  created_time TIMESTAMP,
  event_consumer_id INTEGER,
  event_subscription_id INTEGER,
  is_paused CHAR(1),
  name VARCHAR(4000),
  use_on_event CHAR(1),
  used_number INTEGER
);
CREATE TABLE event_subscription_event (
  event_subscription_id INTEGER,
  event_type_id INTEGER
);
CREATE INDEX event_subscription_event_ix ON event_subscription_event (event_subscription_id, event_type_id);
CREATE TABLE event_subscription_event_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  event_subscription_id INTEGER,
  event_type_id INTEGER
);
CREATE TABLE event_subscription_propert_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  event_subscription_id INTEGER,
  name VARCHAR(4000),
  property_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE event_subscription_properties (
  event_subscription_id INTEGER,
  name VARCHAR(4000),
  property_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE event_type (
  description VARCHAR(4000),
  event_type_id INTEGER PRIMARY KEY,
  name VARCHAR(4000),
  parent_event_type_id INTEGER
);
CREATE TABLE event_type_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  event_type_id INTEGER,
  name VARCHAR(4000),
  parent_event_type_id INTEGER
);
CREATE TABLE external_role (
  description VARCHAR(4000),
  external_id_string VARCHAR(4000),
  external_role_id INTEGER PRIMARY KEY,
  name VARCHAR(4000)
);
CREATE TABLE external_role_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  external_id_string VARCHAR(4000),
  external_role_id INTEGER,
  name VARCHAR(4000)
);
CREATE TABLE failover_cluster_resource (
  cluster_domain_id INTEGER,
  failover_cluster_resource_id INTEGER PRIMARY KEY,
  state VARCHAR(4000)
);
CREATE TABLE failover_cluster_resource_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_domain_id INTEGER,
  failover_cluster_resource_id INTEGER,
  state VARCHAR(4000)
);
CREATE TABLE failover_resource_assoc (
  cluster_resource_id INTEGER,
  failover_cluster_resource_id INTEGER,
  failover_resource_assoc_id INTEGER PRIMARY KEY
);
CREATE TABLE failover_resource_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_resource_id INTEGER,
  failover_cluster_resource_id INTEGER,
  failover_resource_assoc_id INTEGER
);
CREATE TABLE file_repository (
  boot_server_id INTEGER,
  file_repository_id INTEGER PRIMARY KEY,
  ipaddress VARCHAR(4000),
  path VARCHAR(4000)
);
CREATE TABLE file_repository_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  boot_server_id INTEGER,
  file_repository_id INTEGER,
  ipaddress VARCHAR(4000),
  path VARCHAR(4000)
);
CREATE TABLE file_requirement_assoc (
  file_resource_id BIGINT,
  requirement_id BIGINT
);
CREATE INDEX file_requirement_assoc_ix ON file_requirement_assoc (file_resource_id, requirement_id);
CREATE TABLE file_resource (
  checksum VARCHAR(4000),
  checksum_type VARCHAR(4000),
  description VARCHAR(4000),
  file_resource_id INTEGER PRIMARY KEY,
  last_antivirus_check TIMESTAMP,
  managed_system_id INTEGER,
  owner_id INTEGER,
  path VARCHAR(4000),
  qualifier VARCHAR(4000),
  version VARCHAR(4000)
);
CREATE TABLE file_resource_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  checksum VARCHAR(4000),
  checksum_type VARCHAR(4000),
  description VARCHAR(4000),
  file_resource_id INTEGER,
  last_antivirus_check TIMESTAMP,
  managed_system_id INTEGER,
  owner_id INTEGER,
  path VARCHAR(4000),
  qualifier VARCHAR(4000),
  version VARCHAR(4000)
);
CREATE TABLE file_transfer (
  file_id INTEGER,
  file_repository_id INTEGER,
  file_transfer_id INTEGER PRIMARY KEY,
  package_identifier VARCHAR(4000),
  target_list_id INTEGER,
  task_id INTEGER,
  transfer_status_id INTEGER,
  transfer_type_id INTEGER
);
CREATE TABLE file_transfer_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  file_id INTEGER,
  file_repository_id INTEGER,
  file_transfer_id INTEGER,
  package_identifier VARCHAR(4000),
  target_list_id INTEGER,
  task_id INTEGER,
  transfer_status_id INTEGER,
  transfer_type_id INTEGER
);
CREATE TABLE group_end_user_assoc (
  end_user_id INTEGER,
  group_end_user_assoc_id INTEGER PRIMARY KEY,
  user_defined_group_id INTEGER
);
CREATE TABLE group_end_user_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  end_user_id INTEGER,
  group_end_user_assoc_id INTEGER,
  user_defined_group_id INTEGER
);
CREATE TABLE group_membership (
  dcm_object_id INTEGER,
  group_id INTEGER,
  id INTEGER PRIMARY KEY,
  indirect_member_ref_count INTEGER,
  is_direct_member CHAR(1),
  is_nested_group CHAR(1)
);
CREATE TABLE group_stats (
  application_name VARCHAR(4000),
  assigned INTEGER,
  available INTEGER,
  cluster_name VARCHAR(4000),
  customer_name VARCHAR(4000),
  group_id INTEGER,
  max_value INTEGER,
  min_value INTEGER,
  pool_name VARCHAR(4000),
  time TIMESTAMP,
  total INTEGER
);
CREATE INDEX group_stats_ix ON group_stats (time);
CREATE TABLE group_stats_aud (
  application_name VARCHAR(4000),
  assigned INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  available INTEGER,
  cluster_name VARCHAR(4000),
  customer_name VARCHAR(4000),
  group_id INTEGER,
  max_value INTEGER,
  min_value INTEGER,
  pool_name VARCHAR(4000),
  time TIMESTAMP,
  total INTEGER
);
CREATE TABLE image (
  boot_server_id INTEGER,
  create_user VARCHAR(4000),
  creation_datetime TIMESTAMP,
  image_id INTEGER PRIMARY KEY,
  image_type_id INTEGER,
  is_pending CHAR(1),
  source_server_id INTEGER
);
CREATE TABLE image_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  boot_server_id INTEGER,
  create_user VARCHAR(4000),
  creation_datetime TIMESTAMP,
  image_id INTEGER,
  image_type_id INTEGER,
  is_pending CHAR(1),
  source_server_id INTEGER
);
CREATE TABLE inheritance_assoc (
  child_id INTEGER,
  description VARCHAR(4000),
  enabled CHAR(1),
  inheritance_assoc_id INTEGER PRIMARY KEY,
  parent_id INTEGER
);
CREATE TABLE inheritance_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  child_id INTEGER,
  description VARCHAR(4000),
  enabled CHAR(1),
  inheritance_assoc_id INTEGER,
  parent_id INTEGER
);
CREATE TABLE instance_access_role (
  description VARCHAR(4000),
  instance_access_role_id INTEGER PRIMARY KEY,
  name VARCHAR(4000),
  parent_access_role_id INTEGER
);
CREATE TABLE instance_access_role_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  instance_access_role_id INTEGER,
  name VARCHAR(4000),
  parent_access_role_id INTEGER
);
CREATE TABLE instance_permission (
  description VARCHAR(4000),
  instance_permission_id INTEGER PRIMARY KEY,
  name VARCHAR(4000)
);
CREATE TABLE instance_permission_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  instance_permission_id INTEGER,
  name VARCHAR(4000)
);
CREATE TABLE interface_card (
  ic_id INTEGER PRIMARY KEY,
  interface_card_type_id INTEGER,
  system_id INTEGER
);
CREATE TABLE interface_card_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  ic_id INTEGER,
  interface_card_type_id INTEGER,
  system_id INTEGER
);
CREATE TABLE interface_card_port (
  enabled CHAR(1),
  failed CHAR(1),
  ic_id INTEGER,
  port_id INTEGER PRIMARY KEY,
  port_number INTEGER,
  port_type INTEGER,
  speed INTEGER
);
CREATE TABLE interface_card_port_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  enabled CHAR(1),
  failed CHAR(1),
  ic_id INTEGER,
  port_id INTEGER,
  port_number INTEGER,
  port_type INTEGER,
  speed INTEGER
);
CREATE TABLE invalid_dcmobject_access_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  details VARCHAR(4000),
  object_id BIGINT
);
CREATE TABLE license_allocation (
  broker_id INTEGER,
  end_datetime TIMESTAMP,
  license_allocation_id INTEGER PRIMARY KEY,
  license_pool_id INTEGER,
  software_resource_id INTEGER,
  start_datetime TIMESTAMP
);
CREATE TABLE license_allocation_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  broker_id INTEGER,
  end_datetime TIMESTAMP,
  license_allocation_id INTEGER,
  license_pool_id INTEGER,
  software_resource_id INTEGER,
  start_datetime TIMESTAMP
);
CREATE TABLE license_broker (
  broker_id INTEGER PRIMARY KEY,
  description VARCHAR(4000),
  jndi_name VARCHAR(4000),
  license_pool_id INTEGER
);
CREATE TABLE license_broker_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  broker_id INTEGER,
  description VARCHAR(4000),
  jndi_name VARCHAR(4000),
  license_pool_id INTEGER
);
CREATE TABLE license_key (
  in_use CHAR(1),
  license_key_id INTEGER PRIMARY KEY,
  license_pool_id INTEGER
);
CREATE TABLE license_key_allocation (
  license_allocation_id INTEGER,
  license_key_id INTEGER
);
CREATE INDEX license_key_allocation_ix ON license_key_allocation (license_allocation_id, license_key_id);
CREATE TABLE license_key_allocation_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  license_allocation_id INTEGER,
  license_key_id INTEGER
);
CREATE TABLE license_key_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  in_use CHAR(1),
  license_key_id INTEGER,
  license_pool_id INTEGER
);
CREATE TABLE license_pool (
  from_date TIMESTAMP,
  license_at_install CHAR(1),
  license_at_start CHAR(1),
  license_pool_id INTEGER PRIMARY KEY,
  license_type INTEGER,
  owner VARCHAR(4000),
  software_module_id INTEGER,
  to_date TIMESTAMP,
  unlimit CHAR(1)
);
CREATE TABLE license_pool_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  from_date TIMESTAMP,
  license_at_install CHAR(1),
  license_at_start CHAR(1),
  license_pool_id INTEGER,
  license_type INTEGER,
  owner VARCHAR(4000),
  software_module_id INTEGER,
  to_date TIMESTAMP,
  unlimit CHAR(1)
);
CREATE TABLE load_balancer (
  failed CHAR(1),
  load_balancer_id INTEGER
);
CREATE TABLE load_balancer_cluster (
  cluster_id INTEGER,
  load_balancer_id INTEGER  -- type from the name
);
CREATE TABLE locale_type (
  default_locale CHAR(1),
  description VARCHAR(4000),
  name VARCHAR(4000) PRIMARY KEY
);
CREATE TABLE locale_type_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  default_locale CHAR(1),
  description VARCHAR(4000),
  name VARCHAR(4000)
);
CREATE TABLE logical_application_struct_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  las_id INTEGER,
  name VARCHAR(4000),
  xml_content CLOB
);
CREATE TABLE logical_application_structure (
  las_id INTEGER PRIMARY KEY,
  name VARCHAR(4000),
  xml_content CLOB
);
CREATE TABLE logical_cluster (
  logical_cluster_id INTEGER PRIMARY KEY,
  module_id INTEGER,
  vip_id INTEGER
);
CREATE TABLE logical_cluster_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  logical_cluster_id INTEGER,
  module_id INTEGER,
  vip_id INTEGER
);
CREATE TABLE logical_deployment_templat_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  ldt_id INTEGER,
  ldt_name VARCHAR(4000),
  xml_content CLOB
);
CREATE TABLE logical_deployment_template (
  ldt_id INTEGER PRIMARY KEY,
  ldt_name VARCHAR(4000),
  xml_content CLOB
);
CREATE TABLE managed_system (
  managed_system_id INTEGER PRIMARY KEY
);
CREATE TABLE metric_snapshot (
  system_id INTEGER PRIMARY KEY,
  time_stamp TIMESTAMP,
  value DOUBLE
);
CREATE TABLE metric_snapshot_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  system_id INTEGER,
  time_stamp TIMESTAMP,
  value DOUBLE
);
CREATE TABLE module_type (
  type_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE module_type_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  type_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE mon_app_config_group_assoc (
  group_dcm_object_id INTEGER,
  mon_config_id INTEGER,
  monitor_app_id INTEGER,
  res_type_dcm_object_id INTEGER
);
CREATE INDEX mon_app_config_group_assoc_ix ON mon_app_config_group_assoc (monitor_app_id, group_dcm_object_id, res_type_dcm_object_id);
CREATE TABLE mon_app_config_group_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  group_dcm_object_id INTEGER,
  mon_config_id INTEGER,
  monitor_app_id INTEGER,
  res_type_dcm_object_id INTEGER
);
CREATE TABLE mon_app_config_resource_as_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  deployed_mon_config_id INTEGER,
  monitor_app_id INTEGER,
  monitor_state_id INTEGER,
  resource_dcm_object_id INTEGER
);
CREATE TABLE mon_app_config_resource_assoc (
  deployed_mon_config_id INTEGER,
  monitor_app_id INTEGER,
  monitor_state_id INTEGER,
  resource_dcm_object_id INTEGER
);
CREATE INDEX mon_app_config_resource_assoc_ix ON mon_app_config_resource_assoc (monitor_app_id, resource_dcm_object_id);
CREATE TABLE mon_config_type_associatio_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  mon_config_id INTEGER,
  res_type_dcm_object_id INTEGER
);
CREATE TABLE mon_config_type_association (
  mon_config_id INTEGER,
  res_type_dcm_object_id INTEGER
);
CREATE INDEX mon_config_type_association_ix ON mon_config_type_association (res_type_dcm_object_id, mon_config_id);
CREATE TABLE monitoring_application (
  app_host_server_id INTEGER,
  description VARCHAR(4000),
  monitor_app_id INTEGER PRIMARY KEY,
  vendor VARCHAR(4000),
  version VARCHAR(4000)
);
CREATE TABLE monitoring_application_aud (
  app_host_server_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  monitor_app_id INTEGER,
  vendor VARCHAR(4000),
  version VARCHAR(4000)
);
CREATE TABLE monitoring_configuration (
  description VARCHAR(4000),
  mon_config_id INTEGER PRIMARY KEY,
  monitor_app_id INTEGER
);
CREATE TABLE monitoring_configuration_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  mon_config_id INTEGER,
  monitor_app_id INTEGER
);
CREATE TABLE nesting_group_assoc (
  child_user_group_id INTEGER,
  nesting_group_assoc_id INTEGER PRIMARY KEY,
  parent_user_group_id INTEGER
);
CREATE TABLE nesting_group_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  child_user_group_id INTEGER,
  nesting_group_assoc_id INTEGER,
  parent_user_group_id INTEGER
);
CREATE TABLE netw_topology_template_dcf (
  dcf_id INTEGER,
  id INTEGER PRIMARY KEY,
  ntt_id INTEGER
);
CREATE TABLE netw_topology_template_dcf_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcf_id INTEGER,
  id INTEGER,
  ntt_id INTEGER
);
CREATE TABLE network_interface (
  failed CHAR(1),
  iface_id INTEGER PRIMARY KEY,
  iftype VARCHAR(4000),
  ipaddress VARCHAR(4000),
  is_dynamic_ipaddress CHAR(1),
  is_management CHAR(1),
  managed CHAR(1),
  nic_id INTEGER,
  subnet_id INTEGER,
  system_id INTEGER
);
CREATE TABLE network_interface_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  failed CHAR(1),
  iface_id INTEGER,
  iftype VARCHAR(4000),
  ipaddress VARCHAR(4000),
  is_dynamic_ipaddress CHAR(1),
  is_management CHAR(1),
  managed CHAR(1),
  nic_id INTEGER,
  subnet_id INTEGER,
  system_id INTEGER
);
CREATE TABLE network_topology_template (
  ntt_id INTEGER PRIMARY KEY,
  xml_content CLOB
);
CREATE TABLE network_topology_template_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  ntt_id INTEGER,
  xml_content CLOB
);
CREATE TABLE nic (
  failed CHAR(1),
  is_management CHAR(1),
  macaddress VARCHAR(4000),
  netboot_enabled CHAR(1),
  nic_id INTEGER PRIMARY KEY
);
CREATE TABLE nic_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  failed CHAR(1),
  is_management CHAR(1),
  macaddress VARCHAR(4000),
  netboot_enabled CHAR(1),
  nic_id INTEGER
);
CREATE TABLE oa_instance (
  application_id INTEGER,
  approved_by_user VARCHAR(4000),
  created_by_user VARCHAR(4000),
  creation_datetime TIMESTAMP,
  end_datetime TIMESTAMP,
  id INTEGER PRIMARY KEY,
  oa_status_id INTEGER,
  oa_type_id INTEGER,
  start_datetime TIMESTAMP
);
CREATE TABLE oa_instance_aud (
  application_id INTEGER,
  approved_by_user VARCHAR(4000),
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  created_by_user VARCHAR(4000),
  creation_datetime TIMESTAMP,
  end_datetime TIMESTAMP,
  id INTEGER,
  oa_status_id INTEGER,
  oa_type_id INTEGER,
  start_datetime TIMESTAMP
);
CREATE TABLE oa_parameter (
  default_value_or_domain VARCHAR(4000),
  description VARCHAR(4000),
  id INTEGER PRIMARY KEY,
  name VARCHAR(4000),
  oa_type_id INTEGER
);
CREATE TABLE oa_parameter_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  default_value_or_domain VARCHAR(4000),
  description VARCHAR(4000),
  id INTEGER,
  name VARCHAR(4000),
  oa_type_id INTEGER
);
CREATE TABLE oa_parameter_value (
  id INTEGER PRIMARY KEY,
  oa_instance_id INTEGER,
  oa_parameter_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE oa_parameter_value_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  id INTEGER,
  oa_instance_id INTEGER,
  oa_parameter_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE oa_type (
  description VARCHAR(4000),
  id INTEGER PRIMARY KEY,
  name VARCHAR(4000),
  oa_class_name VARCHAR(4000)
);
CREATE TABLE oa_type_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  id INTEGER,
  name VARCHAR(4000),
  oa_class_name VARCHAR(4000)
);
CREATE TABLE parent_inheritance (
  dcm_type_id INTEGER,
  parent_inheritance_id INTEGER PRIMARY KEY
);
CREATE TABLE parent_inheritance_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_type_id INTEGER,
  parent_inheritance_id INTEGER
);
CREATE TABLE patch_catalog_item (
  description VARCHAR(4000),
  import_count INTEGER,
  import_selected CHAR(1),
  install_url VARCHAR(4000),
  name VARCHAR(4000),
  patch_catalog_item_id INTEGER PRIMARY KEY,
  repository_id INTEGER,
  target_software_product_name VARCHAR(4000),
  title VARCHAR(4000),
  vendor_identification VARCHAR(4000)
);
CREATE TABLE patch_catalog_item_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  import_count INTEGER,
  import_selected CHAR(1),
  install_url VARCHAR(4000),
  name VARCHAR(4000),
  patch_catalog_item_id INTEGER,
  repository_id INTEGER,
  target_software_product_name VARCHAR(4000),
  title VARCHAR(4000),
  vendor_identification VARCHAR(4000)
);
CREATE TABLE permission_role_assoc (
  instance_access_role_id INTEGER,
  instance_permission_id INTEGER,
  permission_role_assoc_id INTEGER PRIMARY KEY
);
CREATE TABLE permission_role_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  instance_access_role_id INTEGER,
  instance_permission_id INTEGER,
  permission_role_assoc_id INTEGER
);
CREATE TABLE physical_volume (
  device_file_name VARCHAR(4000),
  host_lun_number INTEGER,
  id INTEGER PRIMARY KEY,
  storage_volume_id INTEGER,
  total_size BIGINT,
  volume_container_id INTEGER
);
CREATE TABLE physical_volume_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  device_file_name VARCHAR(4000),
  host_lun_number INTEGER,
  id INTEGER,
  storage_volume_id INTEGER,
  total_size BIGINT,
  volume_container_id INTEGER
);
CREATE TABLE port_connection (
  connection_id INTEGER PRIMARY KEY,
  port_id1 INTEGER,
  port_id2 INTEGER
);
CREATE TABLE port_connection_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  connection_id INTEGER,
  port_id1 INTEGER,
  port_id2 INTEGER
);
CREATE TABLE power_outlet (
  device_id INTEGER,
  outlet_number VARCHAR(4000),
  power_unit_id INTEGER,
  powered CHAR(1)
);
CREATE INDEX power_outlet_ix ON power_outlet (power_unit_id, outlet_number);
CREATE TABLE power_outlet_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  device_id INTEGER,
  outlet_number VARCHAR(4000),
  power_unit_id INTEGER,
  powered CHAR(1)
);
CREATE TABLE power_unit (
  power_unit_id INTEGER PRIMARY KEY
);
CREATE TABLE power_unit_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  power_unit_id INTEGER
);
CREATE TABLE properties (
  component_id INTEGER,
  dcm_object_id INTEGER,
  default_value VARCHAR(4000),
  description VARCHAR(4000),
  device_driver_name VARCHAR(4000),
  is_array VARCHAR(4000),
  key_name VARCHAR(4000),
  properties_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE properties_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  component_id INTEGER,
  key_name VARCHAR(4000),
  properties_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE properties_disc_by (
  discovery_id INTEGER,
  is_found CHAR(1),
  properties_disc_by_id INTEGER PRIMARY KEY,
  properties_id INTEGER
);
CREATE TABLE properties_disc_by_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  discovery_id INTEGER,
  is_found CHAR(1),
  properties_disc_by_id INTEGER,
  properties_id INTEGER
);
CREATE TABLE property_value (
  position INTEGER,
  properties_id INTEGER,
  property_value_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE property_value_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  position INTEGER,
  properties_id INTEGER,
  property_value_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE property_value_option (
  is_default CHAR(1),
  properties_id INTEGER,
  property_value_option_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE property_value_option_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  is_default CHAR(1),
  properties_id INTEGER,
  property_value_option_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE protocol_end_point (
  app_protocol_id INTEGER,
  authentication CHAR(1),
  context VARCHAR(4000),
  default_credentials_id INTEGER,
  domain VARCHAR(4000),
  host CHAR(1),
  ic_port_id INTEGER,
  id INTEGER PRIMARY KEY,
  managed_system_id INTEGER,
  other_type_description VARCHAR(4000),
  port INTEGER,
  protocol_type_id INTEGER
);
CREATE TABLE protocol_end_point_aud (
  app_protocol_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  authentication CHAR(1),
  context VARCHAR(4000),
  default_credentials_id INTEGER,
  domain VARCHAR(4000),
  host CHAR(1),
  ic_port_id INTEGER,
  id INTEGER,
  managed_system_id INTEGER,
  other_type_description VARCHAR(4000),
  port INTEGER,
  protocol_type_id INTEGER
);
CREATE TABLE query (
  edited_query VARCHAR(4000),
  group_fields VARCHAR(4000),
  order_fields VARCHAR(4000),
  primary_id_field VARCHAR(4000),
  query_id INTEGER PRIMARY KEY,
  query_string VARCHAR(4000),
  select_fields VARCHAR(4000),
  tables_fields VARCHAR(4000),
  where_fields VARCHAR(4000)
);
CREATE TABLE raid (
  id INTEGER PRIMARY KEY
);
CREATE TABLE raid_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  id INTEGER
);
CREATE TABLE raw_group_stats (
  group_id INTEGER,
  id INTEGER PRIMARY KEY,
  time TIMESTAMP,
  total INTEGER
);
CREATE TABLE raw_group_stats_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  group_id INTEGER,
  id INTEGER,
  time TIMESTAMP,
  total INTEGER
);
CREATE TABLE recommendation (
  approval_time TIMESTAMP,
  approved_by VARCHAR(4000),
  cluster_id INTEGER,
  completion_time TIMESTAMP,
  creation_time TIMESTAMP,
  description VARCHAR(4000),
  number_of_servers INTEGER,
  opmode_id INTEGER,
  recommendation_id INTEGER PRIMARY KEY,
  recommendation_type_id INTEGER,
  server_id INTEGER,
  status_id INTEGER
);
CREATE TABLE recommendation_aud (
  approval_time TIMESTAMP,
  approved_by VARCHAR(4000),
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_id INTEGER,
  completion_time TIMESTAMP,
  creation_time TIMESTAMP,
  description VARCHAR(4000),
  number_of_servers INTEGER,
  opmode_id INTEGER,
  recommendation_id INTEGER,
  recommendation_type_id INTEGER,
  server_id INTEGER,
  status_id INTEGER
);
CREATE TABLE recommendation_request (
  approved_by VARCHAR(4000),
  cluster_id INTEGER,
  description VARCHAR(4000),
  end_time TIMESTAMP,
  pool_id INTEGER,
  recommendation_id INTEGER,
  request_id INTEGER PRIMARY KEY,
  server_id INTEGER,
  start_time TIMESTAMP,
  success_flag CHAR(1)
);
CREATE TABLE recommendation_request_aud (
  approved_by VARCHAR(4000),
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_id INTEGER,
  description VARCHAR(4000),
  end_time TIMESTAMP,
  pool_id INTEGER,
  recommendation_id INTEGER,
  request_id INTEGER,
  server_id INTEGER,
  start_time TIMESTAMP,
  success_flag CHAR(1)
);
CREATE TABLE recommendation_request_res_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  lock_key BIGINT,
  manager_id INTEGER,
  object_id INTEGER,
  request_id INTEGER
);
CREATE TABLE recommendation_request_resourc (
  lock_key BIGINT,
  manager_id INTEGER,
  object_id INTEGER,
  request_id INTEGER
);
CREATE INDEX recommendation_request_resourc_ix ON recommendation_request_resourc (request_id, object_id);
CREATE TABLE relationship (
  me_src_guid VARCHAR(64) FOR BIT DATA,  -- type from the name
  me_trg_guid VARCHAR(64) FOR BIT DATA,  -- type from the name
  rel_from_cls_guid VARCHAR(64) FOR BIT DATA,  -- type from the name
  rel_to_cls_guid VARCHAR(64) FOR BIT DATA,  -- type from the name
  rt_guid VARCHAR(64) FOR BIT DATA
);
CREATE TABLE report (
  report_category_id INTEGER,
  report_description VARCHAR(4000),
  report_end_url VARCHAR(4000),
  report_id INTEGER PRIMARY KEY,
  report_name VARCHAR(4000),
  report_start_url VARCHAR(4000),
  report_user_name VARCHAR(4000)
);
CREATE TABLE report41 (
  category VARCHAR(4000),
  description VARCHAR(4000),
  query_id INTEGER,
  rendering VARCHAR(4000),
  report_id INTEGER PRIMARY KEY,
  subcategory VARCHAR(4000),
  user_name VARCHAR(4000)
);
CREATE TABLE report_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  report_category_id INTEGER,
  report_description VARCHAR(4000),
  report_end_url VARCHAR(4000),
  report_id INTEGER,
  report_name VARCHAR(4000),
  report_start_url VARCHAR(4000),
  report_user_name VARCHAR(4000)
);
CREATE TABLE report_category (
  report_category_id INTEGER PRIMARY KEY,
  report_category_name VARCHAR(4000),
  report_category_parent_id INTEGER
);
CREATE TABLE report_category_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  report_category_id INTEGER,
  report_category_name VARCHAR(4000),
  report_category_parent_id INTEGER
);
CREATE TABLE report_result (
  description VARCHAR(4000),
  id INTEGER PRIMARY KEY,
  name VARCHAR(4000),
  report_id INTEGER,
  result_date TIMESTAMP,
  result_value BLOB,
  type VARCHAR(4000)
);
CREATE TABLE report_user_spec (
  report_id INTEGER,
  report_name VARCHAR(4000),
  report_user_spec_id INTEGER PRIMARY KEY,
  spec_creation_date TIMESTAMP,
  spec_description VARCHAR(4000),
  spec_name VARCHAR(4000),
  spec_xml CLOB,
  user_name VARCHAR(4000)
);
CREATE TABLE report_user_spec_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  report_id INTEGER,
  report_name VARCHAR(4000),
  report_user_spec_id INTEGER,
  spec_creation_date TIMESTAMP,
  spec_description VARCHAR(4000),
  spec_name VARCHAR(4000),
  spec_xml CLOB,
  user_name VARCHAR(4000)
);
CREATE TABLE repository (
  created_by VARCHAR(4000),
  created_date TIMESTAMP,
  description VARCHAR(4000),
  is_server_auth_required CHAR(1),
  last_catalog_update_date TIMESTAMP,
  modified_by VARCHAR(4000),
  modified_date TIMESTAMP,
  repository_id INTEGER PRIMARY KEY,
  server_id INTEGER
);
CREATE TABLE repository_activity (
  catalog_request_id INTEGER,
  import_request_id INTEGER,
  repository_activity_id INTEGER PRIMARY KEY,
  repository_id INTEGER,
  scheduled_task_id INTEGER
);
CREATE TABLE repository_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  created_by VARCHAR(4000),
  created_date TIMESTAMP,
  description VARCHAR(4000),
  is_server_auth_required CHAR(1),
  last_catalog_update_date TIMESTAMP,
  modified_by VARCHAR(4000),
  modified_date TIMESTAMP,
  repository_id INTEGER,
  server_id INTEGER
);
CREATE TABLE requirement (
  accept_non_existing CHAR(1),
  enforcement VARCHAR(4000),
  hosting CHAR(1),
  name_id INTEGER,
  requirement_id INTEGER PRIMARY KEY,
  requirement_type_id INTEGER
);
CREATE TABLE requirement_aud (
  accept_non_existing CHAR(1),
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  enforcement VARCHAR(4000),
  hosting CHAR(1),
  name_id INTEGER,
  requirement_id INTEGER,
  requirement_type_id INTEGER
);
CREATE TABLE requirement_name (
  description VARCHAR(4000),
  name_id INTEGER PRIMARY KEY,
  requirement_type_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE requirement_name_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  name_id INTEGER,
  requirement_type_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE requirement_predfn_value (
  requirement_name_id INTEGER,
  requirement_predfn_value_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE requirement_predfn_value_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  requirement_name_id INTEGER,
  requirement_predfn_value_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE requirement_type (
  description VARCHAR(4000),
  requirement_type_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE requirement_type_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  requirement_type_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE requirement_value (
  requirement_id INTEGER,
  requirement_value_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE requirement_value_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  requirement_id INTEGER,
  requirement_value_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE res_type_accepted_req (
  requirement_name_id INTEGER,
  resource_type_id INTEGER
);
CREATE INDEX res_type_accepted_req_ix ON res_type_accepted_req (resource_type_id, requirement_name_id);
CREATE TABLE res_type_accepted_req_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  requirement_name_id INTEGER,
  resource_type_id INTEGER
);
CREATE TABLE reso_sftw_dep_node_assoc (
  cluster_domain_id INTEGER,
  cluster_node_id INTEGER,
  reso_sftw_dep_node_assoc_id INTEGER PRIMARY KEY,
  sftw_resource_dependency_id INTEGER
);
CREATE TABLE reso_sftw_dep_node_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_domain_id INTEGER,
  cluster_node_id INTEGER,
  reso_sftw_dep_node_assoc_id INTEGER,
  sftw_resource_dependency_id INTEGER
);
CREATE TABLE resolved_srdt (
  resolved_srdt_id INTEGER PRIMARY KEY,
  source_template_id INTEGER,
  sr_dependency_type_id INTEGER,
  target_resource_id INTEGER
);
CREATE TABLE resolved_srdt_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  resolved_srdt_id INTEGER,
  source_template_id INTEGER,
  sr_dependency_type_id INTEGER,
  target_resource_id INTEGER
);
CREATE TABLE resolved_srdt_detail (
  name VARCHAR(4000),
  resolved_srdt_detail_id INTEGER PRIMARY KEY,
  resolved_srdt_id INTEGER
);
CREATE TABLE resolved_srdt_detail_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  name VARCHAR(4000),
  resolved_srdt_detail_id INTEGER,
  resolved_srdt_id INTEGER
);
CREATE TABLE resource_allocation (
  alloc_size DOUBLE,
  group_name VARCHAR(4000),
  how_many INTEGER,
  is_shared CHAR(1),
  resource_allocation_id INTEGER PRIMARY KEY,
  resource_type INTEGER,
  server_id INTEGER
);
CREATE TABLE resource_group (
  child_group_id INTEGER,
  desired_state VARCHAR(4000),
  display_name VARCHAR(4000),
  group_type VARCHAR(4000),
  observed_state VARCHAR(4000),
  parent_group_id INTEGER,
  resource_group_id INTEGER PRIMARY KEY
);
CREATE TABLE resource_group_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  child_group_id INTEGER,
  desired_state VARCHAR(4000),
  display_name VARCHAR(4000),
  group_type VARCHAR(4000),
  observed_state VARCHAR(4000),
  parent_group_id INTEGER,
  resource_group_id INTEGER
);
CREATE TABLE resource_grp_dependency (
  cluster_domain_id INTEGER,
  qualifier VARCHAR(4000),
  relationship_name VARCHAR(4000),
  resource_group_id INTEGER,
  resource_grp_dependency_id INTEGER PRIMARY KEY,
  target_id INTEGER
);
CREATE TABLE resource_reservation (
  end_time TIMESTAMP,
  object_id INTEGER,
  reserved_units INTEGER,
  reserver_id INTEGER,
  resource_reservation_id INTEGER PRIMARY KEY,
  start_time TIMESTAMP
);
CREATE TABLE resource_reservation_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  end_time TIMESTAMP,
  object_id INTEGER,
  reserved_units INTEGER,
  reserver_id INTEGER,
  resource_reservation_id INTEGER,
  start_time TIMESTAMP
);
CREATE TABLE resource_type (
  description VARCHAR(4000),
  id INTEGER PRIMARY KEY,
  name VARCHAR(4000)
);
CREATE TABLE resource_type_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  id INTEGER,
  name VARCHAR(4000)
);
CREATE TABLE script (
  content CLOB,
  name VARCHAR(4000),
  script_id BIGINT PRIMARY KEY,
  type VARCHAR(4000)
);
CREATE TABLE script_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  content CLOB,
  name VARCHAR(4000),
  script_id BIGINT,
  type VARCHAR(4000)
);
CREATE TABLE script_parameter (
  is_required CHAR(1),
  name VARCHAR(4000),
  script_id BIGINT,
  script_parameter_id BIGINT PRIMARY KEY
);
CREATE TABLE script_parameter_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  is_required CHAR(1),
  name VARCHAR(4000),
  script_id BIGINT,
  script_parameter_id BIGINT
);
CREATE TABLE sequence (
  name VARCHAR(4000) PRIMARY KEY,
  value INTEGER
);
CREATE TABLE server (
  blade_admin_server_id INTEGER,
  blade_slot VARCHAR(4000),
  cluster_id INTEGER,
  failed CHAR(1),
  owner_id INTEGER,
  owner_type_id INTEGER,
  resource_broker_ignore CHAR(1),
  server_id INTEGER PRIMARY KEY,
  tcp_port INTEGER
);
CREATE TABLE server_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  blade_admin_server_id INTEGER,
  blade_slot VARCHAR(4000),
  cluster_id INTEGER,
  failed CHAR(1),
  owner_id INTEGER,
  owner_type_id INTEGER,
  resource_broker_ignore CHAR(1),
  server_id INTEGER,
  tcp_port INTEGER
);
CREATE TABLE server_group (
  compliance_elements_group_id INTEGER,
  server_group_id INTEGER PRIMARY KEY
);
CREATE TABLE server_group_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  compliance_elements_group_id INTEGER,
  server_group_id INTEGER
);
CREATE TABLE server_template (
  owner_id INTEGER,
  server_template_id INTEGER PRIMARY KEY,
  storage_template_id INTEGER
);
CREATE TABLE server_template_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  owner_id INTEGER,
  server_template_id INTEGER,
  storage_template_id INTEGER
);
CREATE TABLE server_template_sw_module (
  id INTEGER PRIMARY KEY,
  install_order INTEGER,
  module_id INTEGER,
  server_template_id INTEGER
);
CREATE TABLE server_template_sw_module_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  id INTEGER,
  install_order INTEGER,
  module_id INTEGER,
  server_template_id INTEGER
);
CREATE TABLE service_level_agreement (
  application_id INTEGER,
  sla_id INTEGER PRIMARY KEY
);
CREATE TABLE service_level_agreement_aud (
  application_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  sla_id INTEGER
);
CREATE TABLE service_level_objective (
  cluster_id INTEGER,
  sla_id INTEGER,
  slo_id INTEGER PRIMARY KEY,
  slo_type_id INTEGER,
  value DOUBLE
);
CREATE TABLE service_level_objective_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_id INTEGER,
  sla_id INTEGER,
  slo_id INTEGER,
  slo_type_id INTEGER,
  value DOUBLE
);
CREATE TABLE service_level_objective_ty_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  isinternal CHAR(1),
  name VARCHAR(4000),
  slo_type_id INTEGER
);
CREATE TABLE service_level_objective_type (
  description VARCHAR(4000),
  isinternal CHAR(1),
  name VARCHAR(4000),
  slo_type_id INTEGER PRIMARY KEY
);
CREATE TABLE sftw_appl_deployment (
  sftw_appl_deployment_id INTEGER PRIMARY KEY
);
CREATE TABLE sftw_appl_deployment_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  sftw_appl_deployment_id INTEGER
);
CREATE TABLE sftw_dist_app_srvr_assoc (
  mngd_system_id INTEGER,
  preferred_app CHAR(1),
  sftw_dist_app_id INTEGER,
  sftw_dist_app_srvr_assoc_id INTEGER PRIMARY KEY
);
CREATE TABLE sftw_dist_app_srvr_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  mngd_system_id INTEGER,
  preferred_app CHAR(1),
  sftw_dist_app_id INTEGER,
  sftw_dist_app_srvr_assoc_id INTEGER
);
CREATE TABLE sftw_install_req_assoc (
  requirement_id INTEGER,
  software_installable_id INTEGER
);
CREATE INDEX sftw_install_req_assoc_ix ON sftw_install_req_assoc (software_installable_id, requirement_id);
CREATE TABLE sftw_install_req_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  requirement_id INTEGER,
  software_installable_id INTEGER
);
CREATE TABLE sftw_installation_mech (
  priority INTEGER,
  sftw_installation_mech_id INTEGER PRIMARY KEY,
  software_module_id INTEGER,
  software_product_id INTEGER
);
CREATE TABLE sftw_installation_mech_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  priority INTEGER,
  sftw_installation_mech_id INTEGER,
  software_module_id INTEGER,
  software_product_id INTEGER
);
CREATE TABLE sftw_module_capability_ass_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  capability_id INTEGER,
  software_module_id INTEGER
);
CREATE TABLE sftw_module_capability_assoc (
  capability_id INTEGER,
  software_module_id INTEGER
);
CREATE INDEX sftw_module_capability_assoc_ix ON sftw_module_capability_assoc (software_module_id, capability_id);
CREATE TABLE sftw_module_req_assoc (
  requirement_id INTEGER,
  softw_module_id INTEGER
);
CREATE INDEX sftw_module_req_assoc_ix ON sftw_module_req_assoc (softw_module_id, requirement_id);
CREATE TABLE sftw_module_req_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  requirement_id INTEGER,
  softw_module_id INTEGER
);
CREATE TABLE sftw_patch_applicability (
  module_id INTEGER,
  sftw_patch_applicability_id INTEGER PRIMARY KEY,
  software_patch_id INTEGER
);
CREATE TABLE sftw_patch_applicability_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  module_id INTEGER,
  sftw_patch_applicability_id INTEGER,
  software_patch_id INTEGER
);
CREATE TABLE sftw_res_capab_assoc (
  capability_id INTEGER,
  software_resource_id INTEGER
);
CREATE INDEX sftw_res_capab_assoc_ix ON sftw_res_capab_assoc (software_resource_id, capability_id);
CREATE TABLE sftw_res_capab_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  capability_id INTEGER,
  software_resource_id INTEGER
);
CREATE TABLE sftw_res_req_assoc (
  requirement_id INTEGER,
  software_resource_id INTEGER
);
CREATE INDEX sftw_res_req_assoc_ix ON sftw_res_req_assoc (software_resource_id, requirement_id);
CREATE TABLE sftw_res_req_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  requirement_id INTEGER,
  software_resource_id INTEGER
);
CREATE TABLE sftw_res_template_capab_as_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  capability_id INTEGER,
  sftw_res_template_id INTEGER
);
CREATE TABLE sftw_res_template_capab_assoc (
  capability_id INTEGER,
  sftw_res_template_id INTEGER
);
CREATE INDEX sftw_res_template_capab_assoc_ix ON sftw_res_template_capab_assoc (sftw_res_template_id, capability_id);
CREATE TABLE sftw_res_template_req_asso_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  requirement_id INTEGER,
  sftw_res_template_id INTEGER
);
CREATE TABLE sftw_res_template_req_assoc (
  requirement_id INTEGER,
  sftw_res_template_id INTEGER
);
CREATE INDEX sftw_res_template_req_assoc_ix ON sftw_res_template_req_assoc (sftw_res_template_id, requirement_id);
CREATE TABLE signal (
  aggregate_clusters VARCHAR(4000),
  aggregate_servers VARCHAR(4000),
  processor_id INTEGER,
  processor_output_idx INTEGER,
  signal_id INTEGER PRIMARY KEY,
  signal_type_id INTEGER
);
CREATE TABLE signal_aud (
  aggregate_clusters VARCHAR(4000),
  aggregate_servers VARCHAR(4000),
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  processor_id INTEGER,
  processor_output_idx INTEGER,
  signal_id INTEGER,
  signal_type_id INTEGER
);
CREATE TABLE signal_descriptor (
  application_id INTEGER,
  best_period_end TIMESTAMP,
  best_period_start TIMESTAMP,
  last_trained TIMESTAMP,
  signal_id INTEGER PRIMARY KEY,
  signal_type_id INTEGER
);
CREATE TABLE signal_descriptor_aud (
  application_id INTEGER,
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  best_period_end TIMESTAMP,
  best_period_start TIMESTAMP,
  last_trained TIMESTAMP,
  signal_id INTEGER,
  signal_type_id INTEGER
);
CREATE TABLE signal_history (
  sample DOUBLE,
  sample_timestamp TIMESTAMP,
  signal_id INTEGER
);
CREATE INDEX signal_history_ix ON signal_history (signal_id);
CREATE TABLE signature_content (
  signature CLOB,
  signature_content_id INTEGER PRIMARY KEY,
  signature_id INTEGER
);
CREATE TABLE software_application_data (
  software_application_data_id INTEGER PRIMARY KEY
);
CREATE TABLE software_application_data_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  software_application_data_id INTEGER
);
CREATE TABLE software_association (
  id INTEGER PRIMARY KEY,
  managed_system_id INTEGER,
  product_id INTEGER,
  state INTEGER
);
CREATE TABLE software_association_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  id INTEGER,
  managed_system_id INTEGER,
  product_id INTEGER,
  state INTEGER
);
CREATE TABLE software_category (
  category_id INTEGER PRIMARY KEY,
  description VARCHAR(4000),
  name VARCHAR(4000),
  parent_category_id INTEGER
);
CREATE TABLE software_category_assoc (
  category_id INTEGER,
  module_id INTEGER
);
CREATE INDEX software_category_assoc_ix ON software_category_assoc (module_id, category_id);
CREATE TABLE software_category_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  category_id INTEGER,
  module_id INTEGER
);
CREATE TABLE software_category_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  category_id INTEGER,
  description VARCHAR(4000),
  name VARCHAR(4000),
  parent_category_id INTEGER
);
CREATE TABLE software_configuration (
  software_configuration_id INTEGER PRIMARY KEY
);
CREATE TABLE software_configuration_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  software_configuration_id INTEGER
);
CREATE TABLE software_installation (
  software_installation_id INTEGER PRIMARY KEY,
  software_product_id INTEGER
);
CREATE TABLE software_installation_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  software_installation_id INTEGER,
  software_product_id INTEGER
);
CREATE TABLE software_instance (
  software_instance_id INTEGER PRIMARY KEY
);
CREATE TABLE software_instance_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  software_instance_id INTEGER
);
CREATE TABLE software_module (
  build_number VARCHAR(4000),
  description VARCHAR(4000),
  is_draft CHAR(1),
  module_id INTEGER PRIMARY KEY,
  module_type_id INTEGER,
  title VARCHAR(4000),
  vendor VARCHAR(4000),
  version VARCHAR(4000)
);
CREATE TABLE software_module_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  build_number VARCHAR(4000),
  description VARCHAR(4000),
  is_draft CHAR(1),
  module_id INTEGER,
  module_type_id INTEGER,
  title VARCHAR(4000),
  vendor VARCHAR(4000),
  version VARCHAR(4000)
);
CREATE TABLE software_patch (
  coexist CHAR(1),
  reboot CHAR(1),
  restart CHAR(1),
  severity INTEGER,
  software_patch_id INTEGER PRIMARY KEY,
  software_patch_status_id INTEGER
);
CREATE TABLE software_patch_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  coexist CHAR(1),
  reboot CHAR(1),
  restart CHAR(1),
  severity INTEGER,
  software_patch_id INTEGER,
  software_patch_status_id INTEGER
);
CREATE TABLE software_patch_status (
  id INTEGER,  -- type from the name
  name VARCHAR(4000)  -- type from the name
);
CREATE TABLE software_product (
  build_number VARCHAR(4000),
  configuration_data VARCHAR(4000),
  description VARCHAR(4000),
  file_repository_id INTEGER,
  install_dir VARCHAR(4000),
  installable_status_id INTEGER,
  is_draft CHAR(1),
  licence_file VARCHAR(4000),
  product_id INTEGER PRIMARY KEY,
  service CHAR(1),
  software_type_id INTEGER,
  version VARCHAR(4000)
);
CREATE TABLE software_product_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  build_number VARCHAR(4000),
  configuration_data VARCHAR(4000),
  description VARCHAR(4000),
  file_repository_id INTEGER,
  install_dir VARCHAR(4000),
  installable_status_id INTEGER,
  is_draft CHAR(1),
  licence_file VARCHAR(4000),
  product_id INTEGER,
  service CHAR(1),
  software_type_id INTEGER,
  version VARCHAR(4000)
);
CREATE TABLE software_prov_app (
  description VARCHAR(4000),
  host_server_id INTEGER,
  is_discovery_app CHAR(1),
  software_prov_app_id INTEGER PRIMARY KEY,
  vendor VARCHAR(4000),
  version VARCHAR(4000)
);
CREATE TABLE software_prov_app_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  host_server_id INTEGER,
  is_discovery_app CHAR(1),
  software_prov_app_id INTEGER,
  vendor VARCHAR(4000),
  version VARCHAR(4000)
);
CREATE TABLE software_resource (
  desired_state_id INTEGER,
  display_name VARCHAR(4000),
  is_pending CHAR(1),
  managed_system_id INTEGER,
  observed_state_id INTEGER,
  parent_software_resource_id INTEGER,
  resource_template_id INTEGER,
  software_module_id INTEGER,
  software_resource_id INTEGER PRIMARY KEY,
  srt_definition_id INTEGER
);
CREATE TABLE software_resource_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  desired_state_id INTEGER,
  display_name VARCHAR(4000),
  is_pending CHAR(1),
  managed_system_id INTEGER,
  observed_state_id INTEGER,
  parent_software_resource_id INTEGER,
  resource_template_id INTEGER,
  software_module_id INTEGER,
  software_resource_id INTEGER,
  srt_definition_id INTEGER
);
CREATE TABLE software_resource_cfg_data (
  encrypted CHAR(1),
  name VARCHAR(4000),
  software_resource_cfg_data_id INTEGER PRIMARY KEY,
  software_resource_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE software_resource_cfg_data_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  encrypted CHAR(1),
  name VARCHAR(4000),
  software_resource_cfg_data_id INTEGER,
  software_resource_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE software_resource_dependen_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  qualifier VARCHAR(4000),
  relationship_name VARCHAR(4000),
  sftw_resource_dependency_id INTEGER,
  software_resource_id INTEGER,
  sr_dependency_type_id INTEGER,
  target_id INTEGER
);
CREATE TABLE software_resource_dependency (
  qualifier VARCHAR(4000),
  relationship_name VARCHAR(4000),
  sftw_resource_dependency_id INTEGER PRIMARY KEY,
  software_resource_id INTEGER,
  sr_dependency_type_id INTEGER,
  target_id INTEGER
);
CREATE TABLE software_resource_disc (
  discovery_id INTEGER,
  is_optional CHAR(1),
  module_id INTEGER,
  os_type VARCHAR(4000),
  parent_id INTEGER,
  recognition_pattern VARCHAR(4000),
  software_resource_disc_id INTEGER PRIMARY KEY
);
CREATE TABLE software_resource_disc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  discovery_id INTEGER,
  is_optional CHAR(1),
  module_id INTEGER,
  os_type VARCHAR(4000),
  parent_id INTEGER,
  recognition_pattern VARCHAR(4000),
  software_resource_disc_id INTEGER
);
CREATE TABLE software_resource_template (
  broker_id INTEGER,
  is_default CHAR(1),
  is_definition CHAR(1),
  is_deployable CHAR(1),
  is_selected CHAR(1),
  multiplicity_type INTEGER,
  name VARCHAR(4000),
  option_group_name VARCHAR(4000),
  parent_template_id INTEGER,
  result_device_model_id INTEGER,
  software_config_type_id INTEGER,
  software_module_id INTEGER,
  software_resource_template_id INTEGER PRIMARY KEY,
  software_resource_type_id INTEGER,
  source_template_id INTEGER,
  srt_definition_id INTEGER
);
CREATE TABLE software_resource_template_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  broker_id INTEGER,
  is_default CHAR(1),
  is_definition CHAR(1),
  is_deployable CHAR(1),
  is_selected CHAR(1),
  multiplicity_type INTEGER,
  name VARCHAR(4000),
  option_group_name VARCHAR(4000),
  parent_template_id INTEGER,
  result_device_model_id INTEGER,
  software_config_type_id INTEGER,
  software_module_id INTEGER,
  software_resource_template_id INTEGER,
  software_resource_type_id INTEGER,
  source_template_id INTEGER,
  srt_definition_id INTEGER
);
CREATE TABLE software_signature (
  guid VARCHAR(4000),
  id INTEGER PRIMARY KEY,
  is_custom CHAR(1),
  name VARCHAR(4000),
  platform VARCHAR(4000),
  software_module_id INTEGER,
  version VARCHAR(4000)
);
CREATE TABLE software_stack (
  stack_id INTEGER PRIMARY KEY,
  stack_type_id INTEGER
);
CREATE TABLE software_stack_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  stack_id INTEGER,
  stack_type_id INTEGER
);
CREATE TABLE software_stack_entry (
  expected_state_id INTEGER,
  id INTEGER PRIMARY KEY,
  module_id INTEGER,
  position INTEGER,
  sftw_installation_mech_id INTEGER,
  stack_id INTEGER
);
CREATE TABLE software_stack_entry_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  expected_state_id INTEGER,
  id INTEGER,
  module_id INTEGER,
  position INTEGER,
  sftw_installation_mech_id INTEGER,
  stack_id INTEGER
);
CREATE TABLE sp_offering (
  contract_template_key VARCHAR(4000),
  created_by VARCHAR(4000),
  created_time TIMESTAMP,
  description VARCHAR(4000),
  end_time TIMESTAMP,
  last_modified_time TIMESTAMP,
  modified_by VARCHAR(4000),
  offer_doc CLOB,
  offering_name VARCHAR(4000),
  publish_state VARCHAR(4000),
  reservation_allowed CHAR(1),
  sp_offering_id INTEGER PRIMARY KEY,
  sp_service_id INTEGER,
  start_time TIMESTAMP
);
CREATE TABLE sp_offering_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  contract_template_key VARCHAR(4000),
  created_by VARCHAR(4000),
  created_time TIMESTAMP,
  description VARCHAR(4000),
  end_time TIMESTAMP,
  last_modified_time TIMESTAMP,
  modified_by VARCHAR(4000),
  offer_doc CLOB,
  offering_name VARCHAR(4000),
  publish_state VARCHAR(4000),
  reservation_allowed CHAR(1),
  sp_offering_id INTEGER,
  sp_service_id INTEGER,
  start_time TIMESTAMP
);
CREATE TABLE sp_order (
  last_modified TIMESTAMP,
  order_doc CLOB,
  order_time TIMESTAMP,
  sp_order_id INTEGER PRIMARY KEY,
  sp_subscription_id INTEGER,
  status VARCHAR(4000),
  type_id INTEGER
);
CREATE TABLE sp_order_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  last_modified TIMESTAMP,
  order_doc CLOB,
  order_time TIMESTAMP,
  sp_order_id INTEGER,
  sp_subscription_id INTEGER,
  status VARCHAR(4000),
  type_id INTEGER
);
CREATE TABLE sp_service (
  dcm_object_id INTEGER,
  max_service_instances_count INTEGER,
  modify_ldo_name VARCHAR(4000),
  provision_ldo_name VARCHAR(4000),
  reserve_ldo_name VARCHAR(4000),
  sp_service_id INTEGER PRIMARY KEY,
  type_id INTEGER,
  unprovision_ldo_name VARCHAR(4000)
);
CREATE TABLE sp_service_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_id INTEGER,
  max_service_instances_count INTEGER,
  modify_ldo_name VARCHAR(4000),
  provision_ldo_name VARCHAR(4000),
  reserve_ldo_name VARCHAR(4000),
  sp_service_id INTEGER,
  type_id INTEGER,
  unprovision_ldo_name VARCHAR(4000)
);
CREATE TABLE sp_service_instance (
  dcm_object_id INTEGER,
  last_modified_stat TIMESTAMP,
  scheduled_task_id INTEGER,
  sp_service_id INTEGER,
  sp_service_instance_id INTEGER PRIMARY KEY,
  sp_subscription_id INTEGER,
  status VARCHAR(4000)
);
CREATE TABLE sp_service_instance_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_id INTEGER,
  last_modified_stat TIMESTAMP,
  scheduled_task_id INTEGER,
  sp_service_id INTEGER,
  sp_service_instance_id INTEGER,
  sp_subscription_id INTEGER,
  status VARCHAR(4000)
);
CREATE TABLE sp_subscription (
  contract_key VARCHAR(4000),
  description VARCHAR(4000),
  end_time TIMESTAMP,
  last_modified_time TIMESTAMP,
  owner_dn VARCHAR(4000),
  owner_type VARCHAR(4000),
  sp_subscription_id INTEGER PRIMARY KEY,
  start_time TIMESTAMP,
  status VARCHAR(4000),
  subscribe_date TIMESTAMP,
  subscriber_dn VARCHAR(4000),
  subscription_name VARCHAR(4000)
);
CREATE TABLE sp_subscription_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  contract_key VARCHAR(4000),
  description VARCHAR(4000),
  end_time TIMESTAMP,
  last_modified_time TIMESTAMP,
  owner_dn VARCHAR(4000),
  owner_type VARCHAR(4000),
  sp_subscription_id INTEGER,
  start_time TIMESTAMP,
  status VARCHAR(4000),
  subscribe_date TIMESTAMP,
  subscriber_dn VARCHAR(4000),
  subscription_name VARCHAR(4000)
);
CREATE TABLE spare_pool (
  pool_id INTEGER PRIMARY KEY
);
CREATE TABLE spare_pool_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  pool_id INTEGER
);
CREATE TABLE sr_dependcy_detail (
  dependency_id INTEGER,
  name VARCHAR(4000),
  sr_dependcy_detail_id INTEGER PRIMARY KEY
);
CREATE TABLE sr_dependcy_detail_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dependency_id INTEGER,
  name VARCHAR(4000),
  sr_dependcy_detail_id INTEGER
);
CREATE TABLE sr_dependcy_templ (
  source_template_id INTEGER,
  sr_dependcy_templ_id INTEGER PRIMARY KEY,
  sr_dependency_type_id INTEGER,
  target_template_id INTEGER
);
CREATE TABLE sr_dependcy_templ_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  source_template_id INTEGER,
  sr_dependcy_templ_id INTEGER,
  sr_dependency_type_id INTEGER,
  target_template_id INTEGER
);
CREATE TABLE sr_dependcy_templ_detail (
  dependency_template_id INTEGER,
  name VARCHAR(4000),
  sr_dependcy_templ_detail_id INTEGER PRIMARY KEY
);
CREATE TABLE sr_dependcy_templ_detail_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dependency_template_id INTEGER,
  name VARCHAR(4000),
  sr_dependcy_templ_detail_id INTEGER
);
CREATE TABLE srt_def_param_xpr_operand (
  position_in_xpr INTEGER,
  value_param_id INTEGER,
  xpr_param_id INTEGER
);
CREATE INDEX srt_def_param_xpr_operand_ix ON srt_def_param_xpr_operand (xpr_param_id, position_in_xpr);
CREATE TABLE srt_def_param_xpr_operand_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  position_in_xpr INTEGER,
  value_param_id INTEGER,
  xpr_param_id INTEGER
);
CREATE TABLE srt_definition (
  description VARCHAR(4000),
  is_selected CHAR(1),
  multiplicity_type_id INTEGER,
  name VARCHAR(4000),
  parent_srt_definition_id INTEGER,
  resource_device_model_id INTEGER,
  software_configuration_type_id INTEGER,
  software_resource_type_id INTEGER,
  srt_definition_id INTEGER PRIMARY KEY
);
CREATE TABLE srt_definition_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  is_selected CHAR(1),
  multiplicity_type_id INTEGER,
  name VARCHAR(4000),
  parent_srt_definition_id INTEGER,
  resource_device_model_id INTEGER,
  software_configuration_type_id INTEGER,
  software_resource_type_id INTEGER,
  srt_definition_id INTEGER
);
CREATE TABLE srt_definition_capab_assoc (
  capability_id INTEGER,
  srt_definition_id INTEGER
);
CREATE INDEX srt_definition_capab_assoc_ix ON srt_definition_capab_assoc (srt_definition_id, capability_id);
CREATE TABLE srt_definition_capab_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  capability_id INTEGER,
  srt_definition_id INTEGER
);
CREATE TABLE srt_definition_param (
  changeable CHAR(1),
  description VARCHAR(4000),
  encrypted CHAR(1),
  hidden CHAR(1),
  multiplicity_type_id INTEGER,
  name VARCHAR(4000),
  parameter_type_id INTEGER,
  srt_definition_id INTEGER,
  srt_definition_param_id INTEGER PRIMARY KEY
);
CREATE TABLE srt_definition_param_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  changeable CHAR(1),
  description VARCHAR(4000),
  encrypted CHAR(1),
  hidden CHAR(1),
  multiplicity_type_id INTEGER,
  name VARCHAR(4000),
  parameter_type_id INTEGER,
  srt_definition_id INTEGER,
  srt_definition_param_id INTEGER
);
CREATE TABLE srt_definition_param_value (
  is_default CHAR(1),
  srt_definition_param_id INTEGER,
  srt_definition_param_value_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE srt_definition_param_value_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  is_default CHAR(1),
  srt_definition_param_id INTEGER,
  srt_definition_param_value_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE srt_definition_req_assoc (
  requirement_id INTEGER,
  srt_definition_id INTEGER
);
CREATE INDEX srt_definition_req_assoc_ix ON srt_definition_req_assoc (srt_definition_id, requirement_id);
CREATE TABLE srt_definition_req_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  requirement_id INTEGER,
  srt_definition_id INTEGER
);
CREATE TABLE srt_group_assoc (
  group_id INTEGER,
  srt_id INTEGER
);
CREATE INDEX srt_group_assoc_ix ON srt_group_assoc (srt_id, group_id);
CREATE TABLE srt_group_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  group_id INTEGER,
  srt_id INTEGER
);
CREATE TABLE srt_topology_assoc (
  srt_id INTEGER,
  tdm_topology_id INTEGER
);
CREATE INDEX srt_topology_assoc_ix ON srt_topology_assoc (srt_id, tdm_topology_id);
CREATE TABLE srt_topology_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  srt_id INTEGER,
  tdm_topology_id INTEGER
);
CREATE TABLE supported_requirement_type (
  id INTEGER PRIMARY KEY,
  module_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE supported_requirement_type_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  id INTEGER,
  module_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE tc_session_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  entry_point VARCHAR(4000),
  success CHAR(1)
);
CREATE TABLE tcdriver (
  descriptor CLOB,
  tcdriver_id INTEGER PRIMARY KEY,
  version VARCHAR(4000)
);
CREATE TABLE tcdriver_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  descriptor CLOB,
  tcdriver_id INTEGER,
  version VARCHAR(4000)
);
CREATE TABLE tdm_topology (
  name VARCHAR(4000),
  tdm_topology_id INTEGER PRIMARY KEY,
  xml_content CLOB
);
CREATE TABLE tdm_topology_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  name VARCHAR(4000),
  tdm_topology_id INTEGER,
  xml_content CLOB
);
CREATE TABLE templ_param (
  changeable CHAR(1),
  description VARCHAR(4000),
  encrypted CHAR(1),
  hidden CHAR(1),
  multiplicity_type INTEGER,
  param_name VARCHAR(4000),
  param_value VARCHAR(4000),
  parameter_type INTEGER,
  templ_param_id INTEGER PRIMARY KEY,
  template_id INTEGER
);
CREATE TABLE templ_param_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  changeable CHAR(1),
  description VARCHAR(4000),
  encrypted CHAR(1),
  hidden CHAR(1),
  multiplicity_type INTEGER,
  param_name VARCHAR(4000),
  param_value VARCHAR(4000),
  parameter_type INTEGER,
  templ_param_id INTEGER,
  template_id INTEGER
);
CREATE TABLE templ_param_value_xpr_oper_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  position_in_xpr INTEGER,
  value_param_id INTEGER,
  xpr_param_id INTEGER
);
CREATE TABLE templ_param_value_xpr_operand (
  position_in_xpr INTEGER,
  value_param_id INTEGER,
  xpr_param_id INTEGER
);
CREATE INDEX templ_param_value_xpr_operand_ix ON templ_param_value_xpr_operand (xpr_param_id, position_in_xpr);
CREATE TABLE templ_param_xpr_operand (
  position_in_xpr INTEGER,
  value_param_id INTEGER,
  xpr_param_id INTEGER
);
CREATE INDEX templ_param_xpr_operand_ix ON templ_param_xpr_operand (xpr_param_id, position_in_xpr);
CREATE TABLE templ_param_xpr_operand_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  position_in_xpr INTEGER,
  value_param_id INTEGER,
  xpr_param_id INTEGER
);
CREATE TABLE template_param_value (
  is_default CHAR(1),
  templ_param_id INTEGER,
  template_param_value_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE template_param_value_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  is_default CHAR(1),
  templ_param_id INTEGER,
  template_param_value_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE template_property (
  dcm_object_prop_templ_id INTEGER,
  description VARCHAR(4000),
  is_array CHAR(1),
  name VARCHAR(4000),
  template_property_id INTEGER PRIMARY KEY
);
CREATE TABLE template_property_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  dcm_object_prop_templ_id INTEGER,
  description VARCHAR(4000),
  is_array CHAR(1),
  name VARCHAR(4000),
  template_property_id INTEGER
);
CREATE TABLE template_property_value (
  is_default CHAR(1),
  template_property_id INTEGER,
  template_property_value_id INTEGER PRIMARY KEY,
  value VARCHAR(4000)
);
CREATE TABLE template_property_value_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  is_default CHAR(1),
  template_property_id INTEGER,
  template_property_value_id INTEGER,
  value VARCHAR(4000)
);
CREATE TABLE terminal_server (
  id INTEGER PRIMARY KEY
);
CREATE TABLE terminal_server_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  id INTEGER
);
CREATE TABLE third_party_sftw_pkg (
  creation TIMESTAMP,
  reg_status_id INTEGER,
  softw_dist_app_id INTEGER,
  third_party_sftw_pkg_id INTEGER PRIMARY KEY
);
CREATE TABLE third_party_sftw_pkg_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  creation TIMESTAMP,
  reg_status_id INTEGER,
  softw_dist_app_id INTEGER,
  third_party_sftw_pkg_id INTEGER
);
CREATE TABLE tpm_agent (
  agent_start_ts TIMESTAMP,
  agent_status_id INTEGER,
  agent_type_id INTEGER,
  agent_unique_name VARCHAR(4000),
  last_attempt_ts TIMESTAMP,
  last_boot_ts TIMESTAMP,
  last_contact_ts TIMESTAMP,
  last_error_msg VARCHAR(4000),
  last_error_msg_comp VARCHAR(4000),
  last_error_msg_ts TIMESTAMP,
  last_report_ts TIMESTAMP,
  server_id INTEGER,
  tpm_agent_id INTEGER PRIMARY KEY
);
CREATE TABLE tpm_agent_aud (
  agent_start_ts TIMESTAMP,
  agent_status_id INTEGER,
  agent_type_id INTEGER,
  agent_unique_name VARCHAR(4000),
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  last_attempt_ts TIMESTAMP,
  last_boot_ts TIMESTAMP,
  last_contact_ts TIMESTAMP,
  last_error_msg VARCHAR(4000),
  last_error_msg_comp VARCHAR(4000),
  last_error_msg_ts TIMESTAMP,
  last_report_ts TIMESTAMP,
  server_id INTEGER,
  tpm_agent_id INTEGER
);
CREATE TABLE tpm_depot (
  depot_id INTEGER,
  description VARCHAR(4000),
  file_repository_id INTEGER,
  inf_type_id INTEGER,
  server_id INTEGER,
  status_id INTEGER,
  tpm_depot_id INTEGER PRIMARY KEY,
  tpm_region_id INTEGER
);
CREATE TABLE tpm_depot_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  depot_id INTEGER,
  description VARCHAR(4000),
  file_repository_id INTEGER,
  inf_type_id INTEGER,
  server_id INTEGER,
  status_id INTEGER,
  tpm_depot_id INTEGER,
  tpm_region_id INTEGER
);
CREATE TABLE tpm_external_role_assoc (
  disabled CHAR(1),
  external_role_id INTEGER,
  tpm_external_role_assoc_id INTEGER PRIMARY KEY,
  tpm_role_id INTEGER
);
CREATE TABLE tpm_external_role_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  disabled CHAR(1),
  external_role_id INTEGER,
  tpm_external_role_assoc_id INTEGER,
  tpm_role_id INTEGER
);
CREATE TABLE tpm_region (
  description VARCHAR(4000),
  inf_type_id INTEGER,
  region_id INTEGER,
  tpm_region_id INTEGER PRIMARY KEY
);
CREATE TABLE tpm_region_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  inf_type_id INTEGER,
  region_id INTEGER,
  tpm_region_id INTEGER
);
CREATE TABLE tpm_role (
  description VARCHAR(4000),
  disabled CHAR(1),
  display_name VARCHAR(4000),
  name VARCHAR(4000),
  tpm_role_id INTEGER PRIMARY KEY,
  type VARCHAR(4000)
);
CREATE TABLE tpm_zone (
  description VARCHAR(4000),
  tpm_region_id INTEGER,
  tpm_zone_id INTEGER PRIMARY KEY,
  zone_id INTEGER,
  zone_type_id INTEGER
);
CREATE TABLE tpm_zone_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  tpm_region_id INTEGER,
  tpm_zone_id INTEGER,
  zone_id INTEGER,
  zone_type_id INTEGER
);
CREATE TABLE ui_view (
  name VARCHAR(4000),
  parent_id INTEGER,
  public_view CHAR(1),
  ui_view_id INTEGER PRIMARY KEY,
  user_name VARCHAR(4000),
  xml_definition CLOB
);
CREATE TABLE ui_view_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  name VARCHAR(4000),
  parent_id INTEGER,
  public_view CHAR(1),
  ui_view_id INTEGER,
  user_name VARCHAR(4000),
  xml_definition CLOB
);
CREATE TABLE user_defined_group (
  description VARCHAR(4000),
  display_name VARCHAR(4000),
  name VARCHAR(4000),
  type VARCHAR(4000),
  user_defined_group_id INTEGER PRIMARY KEY
);
CREATE TABLE user_defined_group_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  description VARCHAR(4000),
  display_name VARCHAR(4000),
  name VARCHAR(4000),
  type VARCHAR(4000),
  user_defined_group_id INTEGER
);
CREATE TABLE user_group_role_assoc (
  tpm_role_id INTEGER,
  user_group_id INTEGER,
  user_group_role_assoc_id INTEGER PRIMARY KEY
);
CREATE TABLE user_group_role_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  tpm_role_id INTEGER,
  user_group_id INTEGER,
  user_group_role_assoc_id INTEGER
);
CREATE TABLE user_management_access_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  roles VARCHAR(4000),
  user_name VARCHAR(4000)
);
CREATE TABLE user_management_role_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  role VARCHAR(4000),
  roles VARCHAR(4000)
);
CREATE TABLE version (
  description VARCHAR(4000),
  fixpack VARCHAR(4000),
  installed_time TIMESTAMP,
  product_name VARCHAR(4000),
  version VARCHAR(4000),
  version_id INTEGER PRIMARY KEY
);
CREATE TABLE workflow4_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  implements_ldo VARCHAR(4000),
  is_editable CHAR(1),
  is_logical_operation CHAR(1),
  legacy_workflow_id VARCHAR(4000),
  locale_sensitive CHAR(1),
  source_code CLOB,
  tcdriver_id INTEGER,
  workflow_id BIGINT,
  workflow_name VARCHAR(4000)
);
CREATE TABLE workflow_req_assoc (
  requirement_id INTEGER,
  workflow_name VARCHAR(4000)
);
CREATE INDEX workflow_req_assoc_ix ON workflow_req_assoc (workflow_name, requirement_id);
CREATE TABLE workflow_req_assoc_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  requirement_id INTEGER,
  workflow_name VARCHAR(4000)
);
CREATE TABLE workloadmodel_processor (
  metric_classname VARCHAR(4000),
  processor_id INTEGER PRIMARY KEY
);
CREATE TABLE workloadmodel_processor_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  metric_classname VARCHAR(4000),
  processor_id INTEGER
);
CREATE TABLE workloadmodel_processor_in_aud (
  audit_business_context VARCHAR(4000),
  audit_id INTEGER,
  audit_operation_type_id INTEGER,
  audit_time TIMESTAMP,
  audit_username VARCHAR(4000),
  cluster_id INTEGER,
  processor_id INTEGER,
  processor_info_id INTEGER
);
CREATE TABLE workloadmodel_processor_info (
  cluster_id INTEGER,
  processor_id INTEGER,
  processor_info_id INTEGER PRIMARY KEY
);
CREATE TABLE workloadmodel_processor_props (
  key_name VARCHAR(4000),
  processor_info_id INTEGER,
  value VARCHAR(4000)
);

-- Rows that point at a group go with it: ServerGroup.delete and UserDefinedGroup.delete leave
-- the group's memberships, users, nestings and roles to the database.
ALTER TABLE group_membership ADD FOREIGN KEY (group_id) REFERENCES basic_group (group_id) ON DELETE CASCADE;
ALTER TABLE group_end_user_assoc ADD FOREIGN KEY (user_defined_group_id) REFERENCES user_defined_group (user_defined_group_id) ON DELETE CASCADE;
ALTER TABLE nesting_group_assoc ADD FOREIGN KEY (parent_user_group_id) REFERENCES user_defined_group (user_defined_group_id) ON DELETE CASCADE;
ALTER TABLE nesting_group_assoc ADD FOREIGN KEY (child_user_group_id) REFERENCES user_defined_group (user_defined_group_id) ON DELETE CASCADE;
ALTER TABLE user_group_role_assoc ADD FOREIGN KEY (user_group_id) REFERENCES user_defined_group (user_defined_group_id) ON DELETE CASCADE;
-- Java functions of com.ibm.tivoli.orchestrator.datacentermodel.derby; their classes must be on
-- the classpath of the JVM that calls them.
CREATE FUNCTION inStr(str VARCHAR(32672), token VARCHAR(32672)) RETURNS INTEGER
  LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.Functions.inStr';
CREATE FUNCTION getBootServer(stack_id BIGINT) RETURNS BIGINT
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.getBootServer';
CREATE FUNCTION getSoftwareStackDescription(stack_id BIGINT) RETURNS VARCHAR(4000)
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.getSoftwareStackDescription';
CREATE FUNCTION getBroker(stack_entry_id BIGINT) RETURNS BIGINT
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.getBroker';
CREATE FUNCTION getChildStack(stack_entry_id BIGINT) RETURNS BIGINT
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.getChildStack';
CREATE FUNCTION getProductForStackEntry(stack_entry_id BIGINT) RETURNS BIGINT
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.getProductForStackEntry';
CREATE FUNCTION isImageStack(software_stack_id BIGINT) RETURNS CHAR(1)
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.isImageStack';
CREATE FUNCTION isPatchApproved(patch_status_id BIGINT) RETURNS CHAR(1)
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.isPatchApproved';
CREATE FUNCTION getProductForLicensePool(license_pool_id BIGINT) RETURNS BIGINT
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.getProductForLicensePool';
CREATE FUNCTION getProductForLicenseAllocation(license_allocation_id BIGINT) RETURNS BIGINT
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.getProductForLicenseAllocation';
CREATE FUNCTION getEntryForTemplateParameter(template_parameter_id BIGINT) RETURNS BIGINT
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.getEntryForTemplateParameter';
CREATE FUNCTION getProductForTemplateParameter(template_parameter_id BIGINT) RETURNS BIGINT
  LANGUAGE JAVA PARAMETER STYLE JAVA READS SQL DATA
  EXTERNAL NAME 'com.ibm.tivoli.orchestrator.datacentermodel.derby.SoftwareFunctions.getProductForTemplateParameter';
