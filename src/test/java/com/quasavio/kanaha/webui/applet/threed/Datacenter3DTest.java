/*
 * Builds a Datacenter3D from a tab-separated data file and checks the pools, clusters, deployments
 * and switch fabric it reads. It then projects the scene through a top-down matrix and checks two
 * screen corners of the application. Last, it paints the scene on a canvas at two sizes and checks
 * that the enlarged area is white.
 */
package com.quasavio.kanaha.webui.applet.threed;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class Datacenter3DTest {

	@Test
	public void buildsTheDatacenterFromItsDataAndProjectsIt() throws Exception {
		File dir = Files.createTempDirectory("datacenter").toFile();
		// There is one object per line, with its kind in the first field; the second pool line has
		// a non-numeric id and must be skipped, leaving one pool.
		Files.writeString(new File(dir, "data.txt").toPath(),
				"pool\t1\tWeb servers\t8\t2\tpool.html\tSpare web servers\n"
				+ "pool\tx\tBroken\t1\t1\tbroken.html\tskipped\n"
				+ "application\t10\tShop\t1\tOnline shop\tapplication.html\n"
				+ "cluster\t100\tShop web\t10\t1\t4\t0.5\tShop front end\tcluster.html\n"
				+ "deployment\t1000\tAdd server\t0\t100\t2\t5\tU\tAdding a server\tdeployment.html\n"
				+ "switchFabric\tFabric\tfabric.html\n");
		Datacenter3D d3d = new Datacenter3D(dir.toURI().toURL(), "data.txt");

		assertEquals(1, d3d.pools.size());
		Pool3D pool = (Pool3D) d3d.pools.get(1);
		assertEquals("pool.html", pool.url);
		assertEquals("Spare web servers", pool.description);
		// 0.25 equals 2/8, the fourth and fifth fields of the pool line.
		assertEquals(0.25, pool.utilization, 0.0);
		Cluster3D cluster = (Cluster3D) d3d.clusters.get(100);
		assertEquals(10, cluster.applicationId);
		assertEquals(1, cluster.poolId);
		assertEquals("cluster.html", cluster.url);
		// The deployment line names no pool; pool 1 belongs to cluster 100, whose id appears in
		// that line.
		assertEquals(1, ((Deployment3D) d3d.deployments.get(1000)).poolId);
		assertEquals("fabric.html", d3d.highway.url);

		// look straight down: world (x, y, z) -> (10x + 200, 10z + 100, 10y + 230); the
		// application's corners 0 (0, -8, 0) and 2 (0.9, -8, 0.9) get z 150, which doubles
		// their distance from the screen centre (100, 50); y is then moved up by 30 pixels
		Matrix3D m = new Matrix3D();
		m.xrot(-90.0f);
		m.scale(10.0f, -10.0f, 10.0f);
		m.translate(200, 100, 230.0f);
		d3d.transform(m, 100, 50);
		Application3D application = (Application3D) d3d.applications.get(10);
		// Corner 0: x 200 lies 100 from the centre, doubled to 300; y 100 lies 50 from it, doubled
		// to 150, then 150 − 30 = 120. Corner 2 fills the next pair: 209 gives 318, and 109 gives
		// 168, then 138.
		assertEquals(300, application.displayXY[0]);
		assertEquals(120, application.displayXY[1]);
		assertEquals(318, application.displayXY[4]);
		assertEquals(138, application.displayXY[5]);

		// the canvas draws the scene again on a white background after it is resized
		DatacenterCanvas canvas = new DatacenterCanvas(null);
		canvas.d3d = d3d;
		BufferedImage screen = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		// Painting first at 200 by 100 and then at 300 by 200 checks that the larger size is
		// redrawn; the bottom-right pixel lies outside the first size.
		canvas.setSize(200, 100);
		canvas.paint(screen.getGraphics());
		canvas.setSize(300, 200);
		canvas.paint(screen.getGraphics());
		assertEquals(Color.white.getRGB(), screen.getRGB(299, 199));
	}
}
